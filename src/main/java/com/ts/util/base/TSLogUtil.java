package com.ts.util.base;

import android.util.Log;

/**
 * The SDK's log. Silent unless debug mode is on (DEBUG_MODE in the config files); errors are
 * always written.
 */
public class TSLogUtil {
    private static final String TAG = "TSSDK";
    private static boolean isDebugMode = false;

    public static void setIsDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebugMode) {
            Log.d(tag.isEmpty() ? TAG : tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebugMode) {
            Log.i(tag.isEmpty() ? TAG : tag, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
