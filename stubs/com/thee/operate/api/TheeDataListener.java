/* Stand-in for the channel SDK, a sign-in service that no registry serves. */
package com.thee.operate.api;

public interface TheeDataListener<T> {
    void onResult(boolean success, int code, String msg, T data);
}
