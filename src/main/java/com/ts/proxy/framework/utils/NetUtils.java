/*
 * Reports the device's connection state and carrier name through the system's ConnectivityManager
 * and TelephonyManager services. getNetworkStateName turns getNetworkState's type code into a
 * short label.
 */
package com.ts.proxy.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network, as sent with every request and asked by the game.
 */
public class NetUtils {

    /**
     * The active network's type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), or -1 with none.
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not connected also counts as none, giving -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static String getNetworkStateName(Context context) {
        // Example: Wi-Fi gives "wifi", no connected network gives "none", and any other type, such
        // as Ethernet, gives "other".
        switch (getNetworkState(context)) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            case -1:
                return "none";
            default:
                return "other";
        }
    }

    public static String getOperatorName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }
}
