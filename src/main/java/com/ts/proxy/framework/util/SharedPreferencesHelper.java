/*
 * A stateless singleton that reads and writes single string values in a named SharedPreferences
 * file, with the mode passed on each call.
 */
package com.ts.proxy.framework.util;

import android.content.Context;

/**
 * String values in the app's SharedPreferences files.
 */
public class SharedPreferencesHelper {
    private static final SharedPreferencesHelper instance = new SharedPreferencesHelper();

    public static SharedPreferencesHelper getInstance() {
        return instance;
    }

    public String getCommonPreferences(Context context, int mode, String file, String key, String defValue) {
        return context.getSharedPreferences(file, mode).getString(key, defValue);
    }

    public void setCommonPreferences(Context context, int mode, String file, String key, String value) {
        // commit writes to disk synchronously before returning, so a read right after sees the
        // value; its success flag is ignored.
        context.getSharedPreferences(file, mode).edit().putString(key, value).commit();
    }
}
