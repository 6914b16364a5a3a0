/* Stand-in for the SDK host that loads this adapter (not served by any registry). */
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, EXIT
}
