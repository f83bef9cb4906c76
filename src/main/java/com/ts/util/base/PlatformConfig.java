package com.ts.util.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings, filled from tssdk_Config.json and then tssdk_Channel.json: each file adds its
 * keys, and a key that a later file names again takes the later value.
 */
public class PlatformConfig {
    private static final PlatformConfig instance = new PlatformConfig();
    private final Map<String, String> data = new HashMap<String, String>();

    public static PlatformConfig getInstance() {
        return instance;
    }

    public synchronized void setMap(Map<String, String> map) {
        data.putAll(map);
    }

    public synchronized String getData(String key, String defaultValue) {
        String value = data.get(key);
        return value == null ? defaultValue : value;
    }
}
