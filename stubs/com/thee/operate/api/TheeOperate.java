/* Stand-in for the channel SDK, a sign-in service that no registry serves. */
package com.thee.operate.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import java.util.UUID;

/** The channel's entry point: a local session in place of its sign-in server. */
public class TheeOperate {
    private static final String TAG = "TheeOperate";
    private static TheeUser user;
    private static TheeUserListener userListener;

    public interface OnQuitGameListener {
        void onQuitGame(boolean quit);
    }

    public static void init(Activity activity, TheeOptions options, TheeListener listener) {
        if (TextUtils.isEmpty(options.gameId)) {
            listener.onResult(false, -1, "gameId is required");
        } else {
            listener.onResult(true, 0, "init ok");
        }
    }

    public static void setUserListener(TheeUserListener listener) {
        userListener = listener;
    }

    /** Asks for an account: Login with one starts a session, with none answers 3; Cancel answers 1. */
    public static void login(Activity activity, final TheeDataListener<TheeUser> listener) {
        final EditText account = new EditText(activity);
        account.setHint("account");
        new AlertDialog.Builder(activity)
                .setTitle("Login")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = account.getText().toString().trim();
                        if (name.isEmpty()) {
                            listener.onResult(false, 3, "account is empty", null);
                        } else {
                            user = new TheeUser(name, UUID.randomUUID().toString());
                            listener.onResult(true, 0, "login ok", user);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult(false, 1, "login canceled", null);
                    }
                })
                .show();
    }

    public static boolean isLogin() {
        return user != null;
    }

    public static TheeUser getUser() {
        return user;
    }

    public static void logout() {
        user = null;
        if (userListener != null) {
            userListener.onLogout();
        }
    }

    public static void destroy(Activity activity) {
        user = null;
    }

    public static void sendRoleInfo(TheeRoleInfo roleInfo, TheeListener listener) {
        Log.d(TAG, "sendRoleInfo " + roleInfo);
        listener.onResult(true, 0, "");
    }

    public static void shouldQuitGame(Activity activity, final OnQuitGameListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Quit the game?")
                .setCancelable(false)
                .setPositiveButton("Quit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(true);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onQuitGame(false);
                    }
                })
                .show();
    }
}
