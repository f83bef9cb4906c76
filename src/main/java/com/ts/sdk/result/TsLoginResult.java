/*
 * Login result that adds a user-info JSON object to the code and message held by TsBaseResult,
 * storing the reference as given.
 */
package com.ts.sdk.result;

import org.json.JSONObject;

public class TsLoginResult extends TsBaseResult {
    private JSONObject userInfo;


    public TsLoginResult(int code, String message, JSONObject userInfo) {
        super(code, message);
        this.userInfo = userInfo;
    }

    public JSONObject getUserInfo() {
        return userInfo;
    }
}
