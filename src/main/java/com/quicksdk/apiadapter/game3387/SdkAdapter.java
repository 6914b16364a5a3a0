/*
 * Starts the channel SDK from app config, turns its init and quit results into calls on the
 * QuickSDK init and exit notifiers, and forwards channel logouts to UserAdapter. init builds the
 * options, calls TheeOperate.init and registers the user listener. The init callback then reaches
 * initSuccessed or initFailed, and only initSuccessed sets the flag that isInitSucc reports. exit
 * asks the channel whether to quit and ends the process on confirmation. An exception in either
 * path is reported to ExCollector and sent to the matching failure notifier.
 */
package com.quicksdk.apiadapter.game3387;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.thee.operate.api.TheeListener;
import com.thee.operate.api.TheeOperate;
import com.thee.operate.api.TheeOptions;
import com.thee.operate.api.TheeUser;
import com.thee.operate.api.TheeUserListener;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {

    /**
     * Copied from ActivityAdapter.TAG once, when this class loads, so later changes to TAG are not
     * seen here.
     */
    private static String tag = ActivityAdapter.TAG;
    private TheeUser newUser;

    /**
     * Nothing changes this, so isShowExitDialog always returns true.
     */
    private boolean channelHasExitDialog = true; // 渠道是否有退出框的标记
    private boolean isInitSucc = false;

    private static class AdapterHolder {
        private static SdkAdapter adapter = new SdkAdapter();
    }

    @Override
    public void init(final Activity activity) {
        Log.d(tag, "init");
        try {

            // If getConfigValue gives null for screenOrientation, the equals call below throws,
            // and the catch block fails init.
            String gameId = AppConfig.getInstance().getConfigValue("gameId");
            String orientationValue = AppConfig.getInstance().getConfigValue("screenOrientation");
            int screenOrientation;
            // A config value of "1" maps to 0, and any other value, including an empty one, maps
            // to 1.
            if (orientationValue.equals("1")) {
                screenOrientation = 0;
            } else {
                screenOrientation = 1;
            }
            TheeOptions theeOptions = new TheeOptions.Builder(activity)
                    .setGameId(gameId) //必填参数
                    .setOrientation(screenOrientation) // 必填参数 设置屏幕方向类型
                    .compatNotch(true)
                    .build();
            // The outcome reaches the game only through this callback; on failure the channel's
            // message goes to initFailed(String), which turns null into "".
            TheeOperate.init(activity, theeOptions, new TheeListener() {
                @Override
                public void onResult(boolean success, int code, String msg) {
                    if (success) {
                        initSuccessed();
                    } else {
                        initFailed(msg);
                    }
                }
            });

            // Channel logouts reach the game only through this listener, which clears the user in
            // UserAdapter and notifies the logout notifier.
            TheeOperate.setUserListener(new TheeUserListener() {
               @Override
               public void onLogout() {
                   UserAdapter.getInstance().logoutSuccessed();
               }
            });

        } catch (Exception e) {
            // Errors while reading config, building options or calling the channel are reported,
            // then sent to the init notifier with the exception message.
            ExCollector.reportError(e, ExNode.INIT);
            initFailed(e);
        }
    }

    @Override
    public void exit(final Activity activity) {
        Log.d(tag, "exit");
        try {
            // Nothing is reported when the player declines to quit (success false). On
            // confirmation the channel is destroyed, the game hears of it and the activity
            // finishes before the process ends.
            TheeOperate.shouldQuitGame(activity, new TheeOperate.OnQuitGameListener() {
                @Override
                public void onQuitGame(boolean success) {
                    if (success) {
                        TheeOperate.destroy(activity);
                        exitSuccessed();
                        activity.finish();
                        System.exit(0);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while calling shouldQuitGame land here; they go to the exit
            // notifier with their message.
            ExCollector.reportError(e, ExNode.EXIT);
            exitFailed(e);
        }
    }

    @Override
    public boolean isShowExitDialog() {
        return channelHasExitDialog;
    }


    @Override
    public void checkUpdate(Activity activity) {

    }

    /**
     * True only after the channel reported a successful init; nothing resets it to false.
     */
    public boolean isInitSucc() {
        return isInitSucc;
    }


    @Override
    public String getChannelSdkVersion() {
        return "1.12.3";
    }

    @Override
    public String getSdkSubVersion() {
        return "12";
    }

    public void initSuccessed() {
        isInitSucc = true;
        Log.d(tag, "init successed");
        // With no notifier registered, the result is dropped silently, here and in every other
        // reporting method.
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    /**
     * e.getMessage() can be null and is passed on as is, unlike the String overload below, which
     * sends "" for null.
     */
    public void initFailed(Throwable e) {
        Log.e(tag, "init failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier()
                    .onFailed(e.getMessage(), "");
        }
    }

    public void initFailed(String msg) {
        Log.e(tag, "init failed:" + msg);
        if (QuickSDK.getInstance().getInitNotifier() != null) {
            QuickSDK.getInstance().getInitNotifier()
                    .onFailed(msg == null ? "" : msg, "");
        }
    }


    public void exitSuccessed() {
        Log.d(tag, "exit successed");
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onSuccess();
        }
    }


    public void exitFailed(Throwable e) {
        Log.e(tag, "exit failed");
        printThrowableInfo(e);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
        }
    }

    public void exitFailed(String msg) {
        Log.e(tag, "exit failed :" + msg);
        if (QuickSDK.getInstance().getExitNotifier() != null) {
            QuickSDK.getInstance().getExitNotifier().onFailed(msg == null ? "" : msg, ""); // 自定义错误码，渠道SDK有错误码则传入
        }
    }

    /**
     * Renders the full stack trace into one string, so it appears as a single log entry between
     * begin and end markers; throwable must not be null.
     */
    public static void printThrowableInfo(Throwable throwable) {
        Log.e(tag, "====printThrowableInfo begin====");
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        Log.e(tag, sw.toString());
        Log.e(tag, "====printThrowableInfo end====");
    }

    public static SdkAdapter getInstance() {
        return AdapterHolder.adapter;
    }


}
