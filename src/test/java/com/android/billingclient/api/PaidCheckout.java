package com.android.billingclient.api;

/** Test code only: switches the billing stand-in's checkout to take the payment. */
public final class PaidCheckout {

    public static void set(boolean pays) {
        BillingClient.checkoutPays = pays;
    }
}
