/*
 * Stand-in for the AppsFlyer SDK: each tracked event is written to the log (tag "AppsFlyer") with
 * its values instead of being sent; the install's AppsFlyer UID is made once per install.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setCollectIMEI(boolean collect) {
    }

    public void setCollectAndroidID(boolean collect) {
    }

    /**
     * The conversion listener is dropped, so no attribution callback ever arrives, whereas the
     * real SDK delivers install conversion data to it.
     */
    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        Log.i(TAG, "init " + key);
        return this;
    }

    public void startTracking(Application application) {
        Log.i(TAG, "startTracking " + devKey);
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
    }

    public void sendDeepLinkData(Activity activity) {
    }

    public void setCustomerUserId(String id) {
        AppsFlyerProperties.getInstance().set("AppUserId", id);
        Log.i(TAG, "customerUserId " + id);
    }

    public String getAppsFlyerUID(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("appsflyer-stand-in", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getLeastSignificantBits();
            prefs.edit().putString("uid", uid).commit();
        }
        return uid;
    }

    /**
     * Only logged here, whereas the real SDK sends the event to AppsFlyer's servers.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }
}
