/* Stand-in for the Facebook SDK's entry point: remembers the application context. */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        Log.i("Facebook", "sdkInitialize");
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
