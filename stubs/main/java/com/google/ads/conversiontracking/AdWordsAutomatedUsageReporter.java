/* Stand-in for Google Ads automated usage reporting: written to the log (tag "AdWords"). */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsAutomatedUsageReporter {

    public static void enableAutomatedUsageReporting(Context context, String conversionId) {
        Log.i("AdWords", "usage reporting " + conversionId);
    }
}
