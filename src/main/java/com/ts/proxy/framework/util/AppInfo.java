/*
 * Reads facts about the host app from PackageManager: version name and code, label, package name,
 * icon, icon and logo resource ids, plus requested permissions and signature of a named package.
 * Every method reaches PackageManager through WDSdk.getInstance().getActivity(), so that activity
 * must be set before any call. On NameNotFoundException each returns a fallback instead of
 * throwing: null, 0 or an empty string.
 */
package com.ts.proxy.framework.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.ts.proxy.openapi.WDSdk;

/**
 * app 信息相关工具类
 */
public class AppInfo {

    /**
     * 获取当前应用版本名
     * @return
     */
    public static String getVersionName(){
        // Stays null when the package lookup fails.
        String version = null;
        try {
            PackageManager manager = WDSdk.getInstance().getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(WDSdk.getInstance().getActivity().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取当前应用版本号
     * @return
     */
    public static int getVersionCode(){
        // Stays 0 when the lookup fails; versionCode is the integer build number from PackageInfo.
        int code = 0;
        try {
            PackageManager manager = WDSdk.getInstance().getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(WDSdk.getInstance().getActivity().getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**获取应用程序名称
     */
    public static String getAppName() {
        // Falls back to the empty string, and this failure is swallowed without a stack trace.
        String retStr = "";
        try {
            PackageManager pm = WDSdk.getInstance().getActivity().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(WDSdk.getInstance().getActivity().getPackageName(), 0);
            retStr = ai.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {

        }
        return retStr;
    }


    /**
     * 获取应用程序包名
     * @return
     */
    public static String getAppPackage(){
        return WDSdk.getInstance().getActivity().getPackageName();
    }


    /**
     * 获取app应用图标
     * @return
     */
    public static Drawable getAppIcon(){
        Drawable icon = null;
        try {
            PackageManager pm = WDSdk.getInstance().getActivity().getPackageManager();
            // The lookup targets the app's own package through getAppPackage.
            ApplicationInfo ai = pm.getApplicationInfo(getAppPackage(), 0);
            icon = ai.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * 获取app图标id
     * @return
     */
    public static int getAppIconId(){
        int iconId = 0;
        try {
            PackageManager pm = WDSdk.getInstance().getActivity().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getAppPackage(), 0);
            // The icon field is a resource id; 0 means no icon was declared.
            iconId =ai.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return iconId;
    }


    /**
     * 获取app应用logo
     * @return
     */
    public static int getAppLogo(){
        int logo = 0;
        try {
            PackageManager pm = WDSdk.getInstance().getActivity().getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(getAppPackage(), 0);
            // Like the icon id, 0 means no logo was declared.
            logo = ai.logo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return logo;
    }

    /**
     * 获取app权限信息
     * @param packName
     * @return
     */
    public static String[] getAppPremission(String packName){
        String[] premission;
        try {
            PackageManager pm = WDSdk.getInstance().getActivity().getPackageManager();
            // packName may name any installed package, not only this app; requestedPermissions is
            // null when that package requests none.
            PackageInfo packinfo = pm.getPackageInfo(packName, PackageManager.GET_PERMISSIONS);
            premission = packinfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            premission = null;
        }

        return premission;
    }

    /**
     * 获取app签名
     * @param packName
     * @return
     */
    public static String getAppSignature(String packName){
        String signatureStr="";
        try {
            PackageInfo packageInfo = WDSdk.getInstance().getActivity().getPackageManager().getPackageInfo(packName, PackageManager.GET_SIGNATURES);
            // Only the first signature is used, turned into a hex character string by
            // toCharsString; null is returned when the package is not found.
            signatureStr = packageInfo.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            signatureStr = null;
        }
        return signatureStr;

    }

}
