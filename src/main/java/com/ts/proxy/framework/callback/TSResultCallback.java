/*
 * Callback through which an outcome code and a JSON payload are reported to one onResult method,
 * with the constants naming each code.
 */
package com.ts.proxy.framework.callback;

import org.json.JSONObject;

public interface TSResultCallback {

    /**
     * The codes are distinct ints, -1 and 0 through 20, used as plain values rather than bit
     * flags, so match them with == or switch.
     */
    public static final int CODE_SHOW_SPLASH_SUCCESS = 0;
    public static final int CODE_SHOW_SPLASH_FAILURE = -1;
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_INIT_FAILURE = 2;
    public static final int CODE_LOGIN_SUCCESS = 3;
    public static final int CODE_LOGIN_FAILURE = 4;
    public static final int CODE_SWITCH_ACCOUNT_SUCCESS = 5;
    public static final int CODE_SWITCH_ACCOUNT_FAILURE = 6;
    public static final int CODE_LOGOUT_SUCCESS = 7;
    public static final int CODE_LOGOUT_FAILURE = 8;
    public static final int CODE_PAY_SUCCESS = 9;
    public static final int CODE_PAY_WAIT = 10;
    public static final int CODE_PAY_FAILURE = 11;
    public static final int EXITGAME = 12;
    public static final int CODE_GOOGLEPLAY_INITSUCCESS = 13;
    public static final int CODE_GOOGLEPLAY_INITFAILURE = 14;
    public static final int CODE_BINDACCOUNT_SUCCESS = 15;
    public static final int CODE_BINDACCOUNT_FAILURE = 16;
    public static final int WEB_BACKGROUND_GONE = 17;
    public static final int CODE_PAY_CANCEL = 18;
    public static final int GET_GOODS_SKUDETAIL_SUCCESS = 19;
    public static final int GET_GOODS_SKUDETAIL_FAILURE = 20;

    /**
     * One method serves every code; an implementation branches on code to decide how to read
     * result.
     */
    void onResult(int code, JSONObject result);

}
