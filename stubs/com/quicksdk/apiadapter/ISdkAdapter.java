/* Stand-in for the SDK host that loads this adapter (not served by any registry). */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
    void init(Activity activity);

    void exit(Activity activity);

    boolean isShowExitDialog();

    void checkUpdate(Activity activity);

    String getChannelSdkVersion();

    String getSdkSubVersion();
}
