package com.ts.proxy.framework.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Facts about the device and the app, sent with every request to the SDK's server.
 */
public class DeviceUtil {
    private static Context context;
    private static volatile String googleAdId = "";

    /**
     * Keeps the context and fetches the Google advertising id once, off the main thread as Google
     * Play services asks.
     */
    public static void initDeviceInfo(final Context ctx) {
        context = ctx;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    googleAdId = AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The Google advertising id; "" until it arrives, or where Google Play services gives none.
     */
    public static String getGoogleAdId(Activity activity) {
        return googleAdId;
    }

    public static String getMInfo() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo().getMacAddress();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getSystemVer() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The app's version code (AppInfo's, of the game's activity), as text.
     */
    public static String getVersionCode(Context ctx) {
        return String.valueOf(AppInfo.getVersionCode());
    }

    public static int getHeightPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
