/*
 * Drives the adapters in the order a host would: config and notifiers first, then lifecycle
 * callbacks, init, a login through the account dialog, three role reports and logout. After that
 * come the image popup with a centre tap, a declined exit and teardown. Each answer lands on
 * System.out, as HOST lines from the notifiers or as adapter log output streamed there, so the run
 * is read rather than asserted.
 */
package com.quicksdk.apiadapter.game3387;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.qk.plugin.qkfx.dialog.ImageDialog;
import com.qk.plugin.qkfx.utils.GetResUtils;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays the SDK host's part under Robolectric and runs every job of the adapter and the
 * popup dialog once, printing what comes back. Run it with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // Without this Robolectric keeps Log output in memory only. With it, adapter and
        // TheeOperate logs print in line with the HOST lines.
        ShadowLog.stream = System.out;
        AppConfig.getInstance().setConfigValue("quicksdk_channel_name", "game3387");
        // init fails without a gameId or a screenOrientation, as AdapterTest shows, so both are
        // set before it runs.
        AppConfig.getInstance().setConfigValue("gameId", "3387");
        AppConfig.getInstance().setConfigValue("screenOrientation", "1");
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                System.out.println("HOST init: success");
            }

            public void onFailed(String msg, String trace) {
                System.out.println("HOST init: failed " + msg);
            }
        });
        // One Login class serves both notifiers; its name only labels the printed line.
        QuickSDK.getInstance().setLoginNotifier(new Login("login"));
        QuickSDK.getInstance().setSwitchAccountNotifier(new Login("switch account"));
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() {
                System.out.println("HOST logout: success");
            }

            public void onFailed(String msg, String trace) {
                System.out.println("HOST logout: failed " + msg);
            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                System.out.println("HOST exit: success");
            }

            public void onFailed(String msg, String trace) {
                System.out.println("HOST exit: failed " + msg);
            }
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityAdapter host = ActivityAdapter.getInstance();
        // onApplicationInit comes first because resource lookups through ActivityAdapter need the
        // context it keeps.
        host.onApplicationInit(activity.getApplication());
        host.onCreate(activity);
        host.onStart(activity);
        host.onResume(activity);
        // Shows the tag derived from the channel name set above.
        System.out.println("HOST TAG: " + ActivityAdapter.TAG);

        SdkAdapter.getInstance().init(activity);
        System.out.println("HOST isInitSucc: " + SdkAdapter.getInstance().isInitSucc());

        UserAdapter.getInstance().login(activity);
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(login).getView()).setText("player1");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the confirm click queued, so the login notifier has fired before
        // getUserInfo is read.
        shadowOf(getMainLooper()).idle();
        UserInfo user = UserAdapter.getInstance().getUserInfo(activity);
        System.out.println("HOST getUserInfo: uid=" + user.getUID() + " token=" + user.getToken());

        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("1");
        role.setServerName("server one");
        role.setGameRoleID("r1");
        role.setGameRoleName("hero");
        role.setGameRoleLevel("1");
        // With isCreate true the report always goes out. The second call, at the same level
        // without create, is skipped. The third, at level 2, is sent.
        UserAdapter.getInstance().setGameRoleInfo(activity, role, true);
        UserAdapter.getInstance().setGameRoleInfo(activity, role, false);
        role.setGameRoleLevel("2");
        UserAdapter.getInstance().setGameRoleInfo(activity, role, false);

        UserAdapter.getInstance().logout(activity);
        // Prints null, because logout clears the user.
        System.out.println("HOST getUserInfo after logout: " + UserAdapter.getInstance().getUserInfo(activity));

        // A 60x40 red block with no hole, so the centre tap lands on an opaque pixel and opens the
        // URL.
        Bitmap png = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        png.eraseColor(Color.TRANSPARENT);
        for (int y = 30; y < 70; y++) {
            for (int x = 20; x < 80; x++) {
                png.setPixel(x, y, Color.RED);
            }
        }
        File file = new File(activity.getCacheDir(), "popup.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageDialog dialog = new ImageDialog(activity);
        dialog.show();
        // show() comes before showIcon, the same order ImageDialogTest uses.
        dialog.showIcon(file.getPath(), "https://example.com/game");
        ImageView image = dialog.findViewById(GetResUtils.getId(activity, "qk_plugin_image_iv"));
        // Waits up to about five seconds for the asynchronous load to set a drawable.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println("HOST popup image: " + image.getWidth() + "x" + image.getHeight());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            image.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                    image.getWidth() / 2f, image.getHeight() / 2f, 0));
        }
        // This is null if the tap opened nothing, which would make the next line throw.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // NEW_TASK prints as flags=0x10000000, and the dialog has been dismissed by the tap.
        System.out.println("HOST popup tap started: " + browser.getAction() + " " + browser.getData()
                + " flags=0x" + Integer.toHexString(browser.getFlags()) + ", dialog showing: " + dialog.isShowing());

        SdkAdapter.getInstance().exit(activity);
        // The negative button declines: no exit callback fires, and the activity keeps running.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        System.out.println("HOST exit declined, game goes on");
        host.onPause(activity);
        host.onStop(activity);
        // After onDestroy, ActivityAdapter no longer holds a context, so resource lookups through
        // it throw.
        host.onDestroy(activity);
    }

    /**
     * Also passed to setLoginNotifier, which works because SwitchAccountNotifier extends
     * LoginNotifier.
     */
    private static class Login implements SwitchAccountNotifier {
        private final String name;

        Login(String name) {
            this.name = name;
        }

        public void onSuccess(UserInfo userInfo) {
            System.out.println("HOST " + name + ": success uid=" + userInfo.getUID());
        }

        public void onCancel() {
            System.out.println("HOST " + name + ": canceled");
        }

        public void onFailed(String msg, String trace) {
            System.out.println("HOST " + name + ": failed " + msg);
        }
    }
}
