package com.ts.proxy.framework.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Facts about the device and the app, sent with every request to the SDK's server.
 */
public class DeviceUtil {
    private static Context context;

    public static void initDeviceInfo(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /**
     * The Google advertising id; "" where the device has no Google Play services to give one.
     */
    public static String getGoogleAdId(Activity activity) {
        return "";
    }

    public static String getMInfo() {
        if (context == null) {
            return "";
        }
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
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
        return metrics(activity).heightPixels;
    }

    public static int getWidthPixels(Activity activity) {
        return metrics(activity).widthPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        Context c = activity != null ? activity : context;
        return c == null ? new DisplayMetrics() : c.getResources().getDisplayMetrics();
    }
}
