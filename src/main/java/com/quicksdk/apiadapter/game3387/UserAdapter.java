/*
 * Bridges the channel account to QuickSDK. Login, logout and role reports go to TheeOperate, and
 * results come back as calls on the QuickSDK login, logout and switch-account notifiers. A
 * successful login stores the uid and token in userInfo and hands it to Connect with the login
 * notifier. logoutSuccessed, which SdkAdapter's user listener calls, clears it again. Role data is
 * reported when a role is created and afterwards only when its level changes, with roleLevel
 * keeping the last level between calls. One shared instance comes from a lazily loaded holder
 * class.
 */
package com.quicksdk.apiadapter.game3387;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserExtraInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.thee.operate.api.TheeDataListener;
import com.thee.operate.api.TheeListener;
import com.thee.operate.api.TheeOperate;
import com.thee.operate.api.TheeRoleInfo;
import com.thee.operate.api.TheeUser;

public class UserAdapter implements IUserAdapter {
    /**
     * The last level seen on a non-create call; null until then, and create calls leave it
     * unchanged.
     */
    private String roleLevel;
    private GameRoleInfo roleInfo;
    public boolean isLogin;
    /**
     * Null before the first login and after logoutSuccessed; getUserInfo returns it as is.
     */
    private UserInfo userInfo = null;
    /**
     * Copied from ActivityAdapter.TAG when the single instance is built, so it stays empty if that
     * happens before onApplicationInit.
     */
    private String tag = ActivityAdapter.TAG;

    private static class AdapterHolder {
        private static UserAdapter adapter = new UserAdapter();
    }

    @Override
    public void login(final Activity activity) {
        Log.d(tag, "login");
        try {
            // When the channel already holds a session, its stored user is reused and no channel
            // login is started.
            if (!TheeOperate.isLogin()) {
                TheeOperate.login(activity, new TheeDataListener<TheeUser>() {
                    @Override
                    public void onResult(boolean success, int code, String msg, TheeUser user) {
                        if (success) {
                            loginSuccessed(activity, user.getAccount(), "", user.getToken()); // 在这个方法中实现登录逻辑
                        } else {
                            // Failure codes other than 3 and 1 produce no notifier call, so the
                            // game hears nothing in that case.
                            if (code == 3) {
                                loginFailed(msg); // 登录失败
                            } else if (code == 1) {
                                loginCanceled();// 登录取消
                            }
                        }
                    }
                });
            } else {
                TheeUser user = TheeOperate.getUser();
                loginSuccessed(activity, user.getAccount(), "", user.getToken()); // 在这个方法中实现登录逻辑
            }
        } catch (Exception e) {
            // Reported, then sent to the login notifier with the exception message.
            ExCollector.reportError(e, ExNode.LOGIN);
            loginFailed(e); // 登录失败
        }
    }


    @Override
    public void logout(Activity activity) {
        Log.d(tag, "logout");
        try {
            // This method reports no success itself; logoutSuccessed is called only from the user
            // listener registered in SdkAdapter.init, while a thrown exception goes to
            // logoutFailed.
            TheeOperate.logout();
        } catch (Exception e) {
            ExCollector.reportError(e, ExNode.LOGOUT);
            logoutFailed(e);
        }
    }

    @Override
    public void setGameRoleInfo(final Activity activity,
                                final GameRoleInfo info, final boolean isCreate) {
        Log.d(tag, "setGameRoleInfo");
        /************** 角色信息填写检查 ***************/
        CheckGameRoleInfo.setGameRoleInfo(info);
        roleInfo = info;
        long roleCreateTime;
        try {
            roleCreateTime = Long.parseLong(info.getRoleCreateTime());
        } catch (Exception e) {
            roleCreateTime = System.currentTimeMillis();
        }

        TheeRoleInfo theeRoleInfo = new TheeRoleInfo();
        theeRoleInfo.setServerId(CheckGameRoleInfo.getServerID());
        theeRoleInfo.setServerName(CheckGameRoleInfo.getServerName());
        theeRoleInfo.setRoleId(CheckGameRoleInfo.getGameRoleID());
        theeRoleInfo.setRoleName(CheckGameRoleInfo.getGameRoleName());
        theeRoleInfo.setRoleLevel(CheckGameRoleInfo.getGameRoleLevel());
        theeRoleInfo.setRoleCE(info.getGameRolePower());
        // Stage and recharge amount are always sent as "-1".
        theeRoleInfo.setRoleStage("-1");
        theeRoleInfo.setRoleRechargeAmount("-1");
        theeRoleInfo.setRoleGuild(info.getPartyId());
        // Creation always reports. Otherwise a report goes out only when a level was stored and
        // differs: for calls at levels "10", "10" and "11", the first only stores "10", the second
        // matches, and the third reports and stores "11".
        if (isCreate) {
            TheeOperate.sendRoleInfo(theeRoleInfo, new TheeListener() {
                @Override
                public void onResult(boolean success, int code, String msg) {
                    // The result is judged by code == 0 alone, and either way it is only logged.
                    if (code == 0) {
                        Log.d(tag, "上报成功" + msg);
                    } else {
                        Log.d(tag, "上报失败" + msg);
                    }
                }
            });

        } else {
            if (!TextUtils.isEmpty(roleLevel) && !roleLevel.equals(CheckGameRoleInfo.getGameRoleLevel())) {
                TheeOperate.sendRoleInfo(theeRoleInfo, new TheeListener() {
                    @Override
                    public void onResult(boolean success, int code, String msg) {
                        if (code == 0) {
                            Log.d(tag, "上报成功" + msg);
                        } else {
                            Log.d(tag, "上报失败" + msg);
                        }
                    }
                });
            }
            roleLevel = CheckGameRoleInfo.getGameRoleLevel();
        }

    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    /**
     * Builds a fresh UserInfo from the channel account and token and passes it to Connect with the
     * login notifier; nothing is reported to the notifier here directly. Both calls in login pass
     * "" as userName.
     */
    public void loginSuccessed(Activity activity, String uid, String userName,
                               String token) {

        Log.d(tag, "login successed");
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        Connect.getInstance().login(activity, userInfo,
                QuickSDK.getInstance().getLoginNotifier());
    }

    public void loginFailed(Throwable e) {
        Log.e(tag, "login failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier()
                    .onFailed(e.getMessage(), "");
        }
    }

    public void loginFailed(String msg) {
        Log.e(tag, "login failed content：" + msg);
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier()
                    .onFailed(msg == null ? "" : msg, "");
        }
    }

    public void loginCanceled() {
        Log.d(tag, "login canceled");
        if (QuickSDK.getInstance().getLoginNotifier() != null) {
            QuickSDK.getInstance().getLoginNotifier().onCancel();
        }
    }

    /**
     * Same steps as loginSuccessed, except that the switch-account notifier is handed to Connect.
     */
    public void switchAccountSuccessed(Activity activity, String uid,
                                       String userName, String token) {
        Log.d(tag, "switchAccount successed");
        userInfo = new UserInfo();
        userInfo.setUID(uid);
        userInfo.setUserName(userName);
        userInfo.setToken(token);
        Connect.getInstance().login(activity, userInfo,
                QuickSDK.getInstance().getSwitchAccountNotifier());
    }


    public void switchAccountFailed(String msg) {
        Log.e(tag, "switchAccount failed content：" + msg);
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier()
                    .onFailed(msg == null ? "" : msg, "");
        }

    }

    public void switchAccountCanceled() {
        Log.d(tag, "switchAccount canceled");
        if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
            QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
        }

    }

    /**
     * Clears userInfo before notifying, so getUserInfo returns null from then on.
     */
    public void logoutSuccessed() {
        Log.d(tag, "logout successed");
        userInfo = null;
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        }
    }



    public void logoutFailed(Throwable e) {
        Log.e(tag, "logout failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier()
                    .onFailed(e.getMessage(), "");
        }

    }


    public void logoutFailed(String msg) {
        Log.e(tag, "logout failed content：" + msg);
        if (QuickSDK.getInstance().getLogoutNotifier() != null) {
            QuickSDK.getInstance().getLogoutNotifier()
                    .onFailed(msg == null ? "" : msg, "");
        }

    }

    public static UserAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * Empty; role data goes out only through setGameRoleInfo.
     */
    @Override
    public void submitGameRoleInfo(Activity activity, UserExtraInfo userExtraData) {

    }
}
