/* Stand-in for the AppsFlyer SDK: purchase validation callbacks. */
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
