/*
 * Exercises ActivityAdapter, SdkAdapter and UserAdapter under Robolectric. Each QuickSDK notifier
 * is a Heard that appends "name outcome" to one list, so a test can assert the exact order of
 * callbacks the game would get. Login and exit are driven through the AlertDialogs the adapters
 * show: the test fills the EditText, clicks a button, then idles the main looper. Role reports are
 * counted as log lines under the TheeOperate tag. Because that shared state outlives a test, setUp
 * resets it before each one.
 */
package com.quicksdk.apiadapter.game3387;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;
import com.thee.operate.api.TheeOperate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    /**
     * Callback record in call order. JUnit makes a new test instance, and so a new list, for every
     * test.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapters and the channel are singletons: end what an earlier test left.
        TheeOperate.destroy(activity);
        UserAdapter.getInstance().logoutSuccessed();
        // init reads these keys, and initFailsWithoutGameIdOrOrientation shows that an empty
        // gameId or a null screenOrientation makes it fail. They are restored here because a test
        // may change them.
        AppConfig.getInstance().setConfigValue("quicksdk_channel_name", "test");
        AppConfig.getInstance().setConfigValue("gameId", "3387");
        AppConfig.getInstance().setConfigValue("screenOrientation", "1");
        // Notifiers are replaced every test because Heard is an inner class bound to one test's
        // list. Without this, old instances would keep writing to a stale list.
        QuickSDK.getInstance().setInitNotifier(new Heard("init"));
        QuickSDK.getInstance().setLoginNotifier(new Heard("login"));
        QuickSDK.getInstance().setSwitchAccountNotifier(new Heard("switch"));
        QuickSDK.getInstance().setLogoutNotifier(new Heard("logout"));
        QuickSDK.getInstance().setExitNotifier(new Heard("exit"));
    }

    @Test
    public void hostWiringSetsTagAndKeepsContextUntilDestroy() {
        ActivityAdapter host = ActivityAdapter.getInstance();
        host.onApplicationInit(activity.getApplication());
        // The channel name "test" set above comes back as TAG "channel.test".
        assertEquals("channel.test", ActivityAdapter.TAG);
        assertNotEquals(0, ActivityAdapter.getResId("qk_plugin_image_dialog", "layout"));
        // After onDestroy the kept context is gone, so getResId throws NullPointerException rather
        // than returning 0.
        host.onDestroy(activity);
        assertThrows(NullPointerException.class,
                () -> ActivityAdapter.getResId("qk_plugin_image_dialog", "layout"));
    }

    @Test
    public void initReachesInitNotifier() {
        SdkAdapter.getInstance().init(activity);
        assertEquals(Arrays.asList("init success"), heard);
        assertTrue(SdkAdapter.getInstance().isInitSucc());
    }

    @Test
    public void initFailsWithoutGameIdOrOrientation() {
        // The singleton fails first on the empty gameId. A separate SdkAdapter then fails on the
        // null orientation, so isInitSucc reflects only that second attempt.
        AppConfig.getInstance().setConfigValue("gameId", "");
        SdkAdapter.getInstance().init(activity);
        AppConfig.getInstance().setConfigValue("gameId", "3387");
        AppConfig.getInstance().setConfigValue("screenOrientation", null);
        SdkAdapter adapter = new SdkAdapter();
        adapter.init(activity);
        assertEquals(Arrays.asList("init failed", "init failed"), heard);
        assertFalse(adapter.isInitSucc());
    }

    @Test
    public void loginHandsChannelUserToHostAndReusesSession() {
        AlertDialog dialog = login("player1", AlertDialog.BUTTON_POSITIVE);
        UserInfo user = UserAdapter.getInstance().getUserInfo(activity);
        assertEquals("player1", user.getUID());
        // The channel user carries no name, so UserInfo gets "", and the token is copied from
        // TheeOperate's user.
        assertEquals("", user.getUserName());
        assertEquals(TheeOperate.getUser().getToken(), user.getToken());
        // A second login with a session already open shows no new dialog. The latest AlertDialog
        // is still the first one, yet success is reported again with the same UID.
        UserAdapter.getInstance().login(activity);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Arrays.asList("login success player1", "login success player1"), heard);
    }

    @Test
    public void loginEmptyAccountFailsAndCancelCancels() {
        // An empty account gives failed, and the negative button gives canceled. Neither leaves a
        // user behind.
        login("", AlertDialog.BUTTON_POSITIVE);
        login("player1", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("login failed", "login canceled"), heard);
        assertNull(UserAdapter.getInstance().getUserInfo(activity));
    }

    @Test
    public void switchAccountOutcomesReachSwitchNotifier() {
        // A successful switch both reports to the switch notifier and makes player2 the current
        // user.
        UserAdapter.getInstance().switchAccountSuccessed(activity, "player2", "", "token");
        UserAdapter.getInstance().switchAccountFailed("no");
        UserAdapter.getInstance().switchAccountCanceled();
        assertEquals(Arrays.asList("switch success player2", "switch failed", "switch canceled"), heard);
        assertEquals("player2", UserAdapter.getInstance().getUserInfo(activity).getUID());
    }

    @Test
    public void logoutClearsUserAndReachesLogoutNotifier() {
        // Init and a login come first, so logout has a real session to end on both the adapter and
        // TheeOperate.
        SdkAdapter.getInstance().init(activity);
        login("player1", AlertDialog.BUTTON_POSITIVE);
        UserAdapter.getInstance().logout(activity);
        assertEquals("logout success", heard.get(heard.size() - 1));
        assertNull(UserAdapter.getInstance().getUserInfo(activity));
        assertFalse(TheeOperate.isLogin());
    }

    @Test
    public void roleReportAlwaysSendsOnCreate() {
        GameRoleInfo role = role("3");
        // With isCreate true, the same info is reported twice. The log line shows gameRolePower
        // 900 sent as roleCE.
        UserAdapter.getInstance().setGameRoleInfo(activity, role, true);
        UserAdapter.getInstance().setGameRoleInfo(activity, role, true);
        assertEquals(2, sent());
        assertTrue(ShadowLog.getLogsForTag("TheeOperate").get(0).msg.contains(
                "serverId=s1 serverName=server roleId=r1 roleName=hero roleLevel=3 roleCE=900"));
    }

    @Test
    public void roleReportWithoutCreateSendsOnlyOnLevelChange() {
        UserAdapter.getInstance().setGameRoleInfo(activity, role("7"), false);
        // The first report may or may not send, so the count is taken after it. Only a later level
        // change must add exactly one line.
        int before = sent();
        UserAdapter.getInstance().setGameRoleInfo(activity, role("7"), false);
        assertEquals(before, sent());
        UserAdapter.getInstance().setGameRoleInfo(activity, role("8"), false);
        assertEquals(before + 1, sent());
    }

    @Test
    public void exitDeclinedLeavesGameAloneAndErrorReachesExitNotifier() {
        SdkAdapter.getInstance().exit(activity);
        // Declining sends no callback at all and leaves the activity running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(heard.isEmpty());
        assertFalse(activity.isFinishing());
        // A null activity makes exit fail through the exit notifier instead of throwing.
        SdkAdapter.getInstance().exit(null);
        assertEquals(Arrays.asList("exit failed"), heard);
    }

    @Test
    public void exitConfirmedTellsExitNotifierAndFinishesBeforeProcessEnds() {
        // The login comes first so the test can check that exit also logs out. The clear drops its
        // "login success" entry.
        login("player1", AlertDialog.BUTTON_POSITIVE);
        heard.clear();
        SdkAdapter.getInstance().exit(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Turns System.exit into an exception, so the test sees what ran before the process ends.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so installing this manager and the rest of the
            // run are not blocked.
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The confirm click only queues the exit work. Idling runs it, and it ends in
            // System.exit, which the manager turns into this exception after success is notified
            // and the activity is finished.
            assertThrows(SecurityException.class, () -> shadowOf(getMainLooper()).idle());
        } finally {
            // Restored even if the assertion fails, so later tests can exit normally.
            System.setSecurityManager(null);
        }
        assertEquals(Arrays.asList("exit success"), heard);
        assertTrue(activity.isFinishing());
        assertFalse(TheeOperate.isLogin());
    }

    private AlertDialog login(String account, int button) {
        UserAdapter.getInstance().login(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(account);
        // The idle after the click lets queued work reach the notifiers before the caller asserts.
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private static GameRoleInfo role(String level) {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("server");
        role.setGameRoleID("r1");
        role.setGameRoleName("hero");
        role.setGameRoleLevel(level);
        // The source of the roleCE value in the reported line.
        role.setGameRolePower("900");
        return role;
    }

    private static int sent() {
        // Each report writes one line under this tag, so the count of lines equals the number of
        // reports sent.
        return ShadowLog.getLogsForTag("TheeOperate").size();
    }

    /**
     * setLoginNotifier accepts a Heard, so SwitchAccountNotifier must extend LoginNotifier.
     */
    private class Heard implements InitNotifier, LogoutNotifier, ExitNotifier, SwitchAccountNotifier {
        private final String name;

        Heard(String name) {
            this.name = name;
        }

        /**
         * Serves init, logout and exit, which report success without a user.
         */
        public void onSuccess() {
            heard.add(name + " success");
        }

        /**
         * Serves login and switch, adding the UID so tests can tell which account arrived.
         */
        public void onSuccess(UserInfo userInfo) {
            heard.add(name + " success " + userInfo.getUID());
        }

        public void onCancel() {
            heard.add(name + " canceled");
        }

        /**
         * msg and trace are dropped so assertions never depend on message text.
         */
        public void onFailed(String msg, String trace) {
            heard.add(name + " failed");
        }
    }
}
