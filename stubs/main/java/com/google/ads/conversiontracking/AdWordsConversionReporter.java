/* Stand-in for Google Ads conversion tracking: conversions are written to the log (tag "AdWords"). */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

public class AdWordsConversionReporter {

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        Log.i("AdWords", "conversion " + conversionId + " " + label + " " + value + " repeatable=" + isRepeatable);
    }

    public static boolean registerReferrer(Context context, Uri uri) {
        Log.i("AdWords", "referrer " + uri);
        return uri != null;
    }
}
