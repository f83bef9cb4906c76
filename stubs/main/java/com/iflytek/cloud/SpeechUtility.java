/*
 * Stand-in for the iFlytek speech SDK's utility. No offline engine is installed here; the
 * component url names where one would come from.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static SpeechUtility getUtility() {
        return utility;
    }

    public boolean checkServiceInstalled() {
        return false;
    }

    public String getComponentUrl() {
        return "market://details?id=com.iflytek.speechcloud";
    }
}
