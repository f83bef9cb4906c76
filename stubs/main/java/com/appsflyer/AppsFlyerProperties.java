/* Stand-in for the AppsFlyer SDK's properties, such as the customer user id (AppUserId). */
package com.appsflyer;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerProperties {
    private static final AppsFlyerProperties instance = new AppsFlyerProperties();
    private final Map<String, String> values = new HashMap<String, String>();

    public static AppsFlyerProperties getInstance() {
        return instance;
    }

    public String getString(String key) {
        return values.get(key);
    }

    void set(String key, String value) {
        values.put(key, value);
    }
}
