/*
 * Holds the integer flags 1 (Alipay SDK pay) and 2 (Alipay SDK check done) and a PayType enum of
 * payment channels, with UNKOWN as its last member.
 */
package com.ts.proxy.simpleAct.plugin;

public class simplePayManager {

    /**
     * 支付包 SDK 支付
     */
    public static final int ALIPAY_SDK_PAY_FLAG    = 1;
    /**
     * 完成支付宝 SDK 检查
     */
    public static final int ALIPAY_SDK_CHECK_FLAG  = 2;

    public enum PayType {
        Alipay, UnionPay, Alipay_Web, Tele_Card, Tame_Card, Tenpay, UNKOWN
    }
}
