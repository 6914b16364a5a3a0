/* Stand-in for the SDK host that loads this adapter (not served by any registry). */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserExtraInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter {
    void login(Activity activity);

    void logout(Activity activity);

    void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate);

    UserInfo getUserInfo(Activity activity);

    void submitGameRoleInfo(Activity activity, UserExtraInfo userExtraData);
}
