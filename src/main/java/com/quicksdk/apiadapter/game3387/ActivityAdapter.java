/*
 * Keeps the application context and a channel-specific log tag, and answers the activity lifecycle
 * callbacks. onApplicationInit must run first: it stores the context that getResId reads and
 * builds TAG, which the lifecycle methods log under. onDestroy clears the context again. The other
 * callbacks do nothing, and one shared instance comes from a lazily loaded holder class.
 */
package com.quicksdk.apiadapter.game3387;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {

    /**
     * Empty until onApplicationInit sets it; SdkAdapter and UserAdapter copy it when they are
     * first set up, so they see the channel tag only if onApplicationInit ran before that.
     */
    public static String TAG = "";
    private static Context mContext;

    /**
     * Looks up a resource id by name and type in the app's own package and returns 0 when nothing
     * matches; it needs the context from onApplicationInit and fails once onDestroy has cleared
     * it.
     */
    public static int getResId(String name, String type) {
        Resources res = mContext.getResources();
        String pkg = mContext.getPackageName();
        return res.getIdentifier(name, type, pkg);
    }


    /**
     * The JVM builds the instance once, the first time getInstance touches this class.
     */
    private static class AdapterHolder {
        public static ActivityAdapter adapter = new ActivityAdapter();
    }


    @Override
    public ClassLoader getClassLoader() {
        return null;
    }

    @Override
    public Resources getResources() {
        return null;
    }

    @Override
    public void onApplicationInit(Context application) {
        mContext = application;
        String channelName = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        // A configured channel name of "abc" gives the tag "channel.abc".
        TAG = "channel." + channelName;
        Log.i(TAG, "onApplicationInit");
    }


    @Override
    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
        // From here until onApplicationInit runs again, getResId has no context to use.
        mContext = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void onBackPressed() {

    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }


}
