/* Stand-in for the SDK host that loads this adapter (not served by any registry). */
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String msg, String trace);
}
