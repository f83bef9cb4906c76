/*
 * Static wrapper that passes registration, login, payment start and completion, custom events and
 * exit to the TsStatistics singleton. No instance is needed; each call forwards its arguments
 * unchanged and in the same order.
 */
package com.ts.proxy.framework.util;

import android.app.Activity;

import com.ts.proxy.framework.plugin.TsStatistics;

public class sdkStatistics {

	private static boolean isActive = true;
	private Activity _act;

	public static void initWithKeyAndChannelId(Activity act, String appKey) {

	}

	/*
	 * Set the user registration
	 */
	public static void setRegisterWithAccountID(String accountId) {
		TsStatistics.getInstance().setRegisterWithAccountID(accountId);
	}

	/*
	 * Trace the user login
	 */
	public static void setLoginSuccessBusiness(String accountId) {
		TsStatistics.getInstance().setLoginSuccessBusiness(accountId);
	}

	/*
	 * Register the billing starts
	 */
	public static void setPaymentStart(String ProduectName, String ProductId,
			String transactionId, String paymentType, String currencyType,
			String currencyAmount) {
		// All six strings are passed straight through, so argument order must match
		// TsStatistics.setPaymentStart.
		TsStatistics.getInstance().setPaymentStart(ProduectName, ProductId,
				transactionId, paymentType, currencyType, currencyAmount);
	}

	/*
	 * Register the user pays for a complete
	 */
	public static void setPayment(String ProduectName, String ProductId,
			String transactionId, String paymentType, String currencyType,
			String currencyAmount) {
		// Takes the same six arguments as setPaymentStart, letting a payment's start and
		// completion be reported with matching values.
		TsStatistics.getInstance().setPayment(ProduectName, ProductId,
				transactionId, paymentType, currencyType, currencyAmount);
	}

	/*
	 * Tracking the user event
	 */
	public static void setEvent(String eventName) {
		TsStatistics.getInstance().setEvent(eventName);
	}

	/*
	 * Exit the statistics SDK
	 */
	public static void exitSdk() {
		// Fetches the singleton again on each call, like every method here, so no reference is
		// cached in this class.
		TsStatistics.getInstance().exitSdk();
	}

}
