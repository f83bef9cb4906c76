/* Stand-in for the Facebook SDK's entry point: the app's Facebook app id. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        Log.i("Facebook", "sdkInitialize");
    }
}
