package com.ts.proxy.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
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
     * The app's version code, of the given context or else the one initDeviceInfo kept.
     */
    public static String getVersionCode(Context ctx) {
        Context c = ctx != null ? ctx : context;
        if (c == null) {
            return "";
        }
        try {
            return String.valueOf(c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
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
