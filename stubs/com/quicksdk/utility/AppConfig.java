/* Stand-in for the SDK host that loads this adapter (not served by any registry). */
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

/** The channel configuration that the host hands to the adapter, by key. */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private final Map<String, String> values = new HashMap<>();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Null when the key was never set. */
    public String getConfigValue(String key) {
        return values.get(key);
    }

    public void setConfigValue(String key, String value) {
        values.put(key, value);
    }
}
