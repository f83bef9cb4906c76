package com.ts.proxy.framework.utils.http;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of a request to the SDK's server, as a JSON object or array.
 */
public interface IHttpRequestJsonCallBack {
    void callBack(JSONObject jsObj);

    void callBack(JSONArray jsArray);
}
