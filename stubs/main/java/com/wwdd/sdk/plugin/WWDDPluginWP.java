/*
 * Stand-in for the WWDD web-pay plugin, which WWDDPluginWPUtil loads by name. It takes no payment:
 * it logs the order it was handed (tag "WWDD").
 */
package com.wwdd.sdk.plugin;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class WWDDPluginWP {

    public void openPluginWP(Context context, String uid, String gameId, String gameKey, JSONObject param) {
        Log.i("WWDD", "openPluginWP uid=" + uid + " game=" + gameId + " key=" + gameKey + " order=" + param);
    }
}
