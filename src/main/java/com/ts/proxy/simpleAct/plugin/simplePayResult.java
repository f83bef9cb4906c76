/*
 * Pairs a simplePayInfo with the code and message held by TsBaseResult. The getter that returns it
 * is named getUserInfo.
 */
package com.ts.proxy.simpleAct.plugin;

import com.ts.sdk.result.TsBaseResult;

public class simplePayResult extends TsBaseResult {
    private simplePayInfo payInfo;

    public simplePayResult(int code, String msg, simplePayInfo payInfo) {
        super(code, msg);
        this.payInfo = payInfo;
    }

    public simplePayInfo getUserInfo() {
        return payInfo;
    }
}
