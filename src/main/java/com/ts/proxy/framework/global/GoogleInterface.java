/*
 * Declares result codes and callback interfaces for Google Play billing and Google sign-in flows.
 * Each callback carries an int result code plus either a String or, for payment, a billing library
 * Purchase.
 */
package com.ts.proxy.framework.global;

import com.android.billingclient.api.Purchase;

public class GoogleInterface {

    /**
     * Values for retCode: 1 for success and -1 for failure, the same as in FacebookInterface.
     */
    public static final int SUCCESS    = 1;
    public static final int FAIL       = -1;

    //定义支付接口
    public interface OnGooglePayListener
    {
        /**
         * The only callback here whose payload is a Play Billing Purchase object rather than a
         * string.
         */
        void onGooglePayFinished(int retCode, Purchase result);
    }

    public interface OnGoogleInitListener
    {
        void onGoogleInitFinished(int retCode, String result);
    }

    public interface OnGooglePayConsumeListener
    {
        void onGooglePayConsumeFinished(int retCode, String result);
    }

    public interface OnGoogleRestoreOrderListener
    {
        void onGoogleRestoreOrderFinished(int retCode, String result);
    }

    public interface OnGoogleGetPriceListener
    {
        void onGoogleGetPriceFinished(int retCode, String result);
    }

    /**
     * This one and OnGooglePlusLogoutListener name their methods with a Listener or listener
     * suffix rather than Finished, and implementors must use those exact names.
     */
    public interface OnGooglePlusInitListener
    {
        void onGooglePlusInitListener(int retCode, String result);
    }

    public interface OnGooglePlusLoginListener
    {
        void onGooglePlusLoginFinished(int retCode, String result);
    }

    public interface OnGooglePlusInfoListener
    {
        void onGooglePlusInfoFinished(int retCode, String result);
    }

    public interface OnGooglePlusLogoutListener
    {
        void onGooglePlusLogoutlistener(int retCode, String result);
    }
}
