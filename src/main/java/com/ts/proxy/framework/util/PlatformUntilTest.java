package com.ts.proxy.framework.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Records which SDK entry points were called and with what, for the test channel's data dialog.
 */
public class PlatformUntilTest {
    private static final PlatformUntilTest instance = new PlatformUntilTest();
    private final Map<String, String> data = new LinkedHashMap<String, String>();

    public static PlatformUntilTest getInstance() {
        return instance;
    }

    public synchronized void setData(String key, String value) {
        data.put(key, value);
    }

    public synchronized Map<String, String> getData() {
        return new LinkedHashMap<String, String>(data);
    }
}
