/* Stand-in for Google Ads remarketing: reports are written to the log (tag "AdWords"). */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AdWordsRemarketingReporter {

    public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> customParameters) {
        Log.i("AdWords", "remarketing " + conversionId + " " + customParameters);
    }
}
