/*
 * Keeps one static slot for the game's current role. setGameRoleInfo replaces and checks it, and
 * the getters read single fields back from it. setGameRoleInfo must run before any getter, because
 * the slot starts null and every getter dereferences it.
 */
package com.quicksdk.apiadapter.game3387;

import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

/**
 * Keeps the role info last given by the game and logs an error for each required field it left
 * empty. The info is kept and reported all the same.
 */
public class CheckGameRoleInfo {

    /**
     * Shared by every caller, replaced on each set and never cleared.
     */
    private static GameRoleInfo roleInfo;

    public static void setGameRoleInfo(GameRoleInfo info) {
        roleInfo = info;
        check("serverID", info.getServerID());
        check("serverName", info.getServerName());
        check("gameRoleID", info.getGameRoleID());
        check("gameRoleName", info.getGameRoleName());
        check("gameRoleLevel", info.getGameRoleLevel());
    }

    private static void check(String field, String value) {
        // TextUtils.isEmpty is true for null as well as for "", so fields that were never set get
        // logged too.
        if (TextUtils.isEmpty(value)) {
            Log.e(ActivityAdapter.TAG, "GameRoleInfo." + field + " is empty");
        }
    }

    public static String getServerID() {
        return roleInfo.getServerID();
    }

    public static String getServerName() {
        return roleInfo.getServerName();
    }

    public static String getGameRoleID() {
        return roleInfo.getGameRoleID();
    }

    public static String getGameRoleName() {
        return roleInfo.getGameRoleName();
    }

    public static String getGameRoleLevel() {
        return roleInfo.getGameRoleLevel();
    }
}
