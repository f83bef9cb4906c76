/*
 * Stand-in for Firebase Analytics: each event is written to the log (tag "Firebase") with its
 * parameters instead of being sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Events are only logged, with no checks on name or parameters, while the SDK queues and
     * uploads them.
     */
    public void logEvent(String name, Bundle params) {
        Log.i("Firebase", "event " + name + " " + params);
    }

    public static class Event {
        public static final String ADD_PAYMENT_INFO = "add_payment_info";
        public static final String LEVEL_UP = "level_up";
        public static final String SIGN_UP = "sign_up";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String PRICE = "price";
        public static final String CURRENCY = "currency";
        public static final String LEVEL = "level";
    }
}
