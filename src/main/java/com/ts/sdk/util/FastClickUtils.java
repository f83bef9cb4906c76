package com.ts.sdk.util;

import android.os.SystemClock;

/**
 * Guards the SDK's buttons against a double tap.
 */
public class FastClickUtils {
    private static final long MIN_INTERVAL_MS = 1000;
    private static long lastClickTime = -MIN_INTERVAL_MS;

    /**
     * True when the last accepted click was less than a second ago.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
