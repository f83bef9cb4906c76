package com.ts.proxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * JSON helpers for the SDK's results and config files.
 */
public class StringUtil {

    /**
     * Parses text such as "{msg:'failed'}" (org.json reads unquoted names and single quotes);
     * text that is no JSON object gives an empty object, never null.
     */
    public static JSONObject toJSON(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * A flat object's values as strings, by key.
     */
    public static Map<String, String> jsonToMap(JSONObject object) {
        return UserDateCacheUtil.getMapForJson(object.toString());
    }
}
