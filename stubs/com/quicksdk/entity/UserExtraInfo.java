/* Stand-in for the SDK host that loads this adapter (not served by any registry). */
package com.quicksdk.entity;

public class UserExtraInfo {
}
