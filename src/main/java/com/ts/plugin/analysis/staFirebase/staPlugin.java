/*
 * Sends the game's analytics calls to Firebase Analytics. initWithKeyAndChannelId fetches the
 * FirebaseAnalytics instance into a field. setPayment and setEvent use that instance, or log an
 * error while it is still null, so init must come first. setPayment reports an add_payment_info
 * event with the product and price. setEvent maps three game event names to standard Firebase
 * events and passes every other name through unchanged, and the lifecycle callbacks do nothing.
 */
package com.ts.plugin.analysis.staFirebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.plugin.IStatistics;
import com.ts.util.base.TSLogUtil;

public class staPlugin implements IStatistics {

	private Context mContext = null;
	/**
	 * Null until initWithKeyAndChannelId runs; the key and channel id given to init are not used.
	 */
	private FirebaseAnalytics mFirebaseAnalytics;

	public staPlugin() {

	}

	public staPlugin(Activity context) {

	}

	@Override
	public void initWithKeyAndChannelId(Context act, String key,
			String channelid) {
		mContext = act;

		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(act);
	}

	@Override
	public void setRegisterWithAccountID(String accountID) {
		TSLogUtil.d("firebasestaPlugin:setRegisterWithAccountID:" + accountID);
	}

	@Override
	public void setLoginSuccessBusiness(String userId) {
		TSLogUtil.d("firebasestaPlugin:setLoginSuccessBusiness:" + userId);
	}

	@Override
	public void setPaymentStart(String ProduectName, String ProductId, String transactionId, String paymentType,
			String currencyType, String currencyAmount) {
		TSLogUtil.d("firebasestaPlugin:setPaymentStart:" + transactionId + ":" + paymentType + ":" + currencyType + ":"
				+ currencyAmount);
	}

	@Override
	public void setPayment(String ProduectName, String ProductId, String transactionId, String paymentType,
			String currencyType, String currencyAmount) {
		// When init has not run, nothing is sent and only an error line is logged.
		if (mFirebaseAnalytics != null) {
			TSLogUtil.d("firebasestaPlugin:setPayment:" + transactionId + ":" + paymentType + ":" + currencyType + ":"
					+ currencyAmount);

			// 支付方式：add_payment_info
			Bundle params = new Bundle();
			params.putString(FirebaseAnalytics.Param.ITEM_ID, ProductId);
			params.putString(FirebaseAnalytics.Param.ITEM_NAME, ProduectName);
			// An amount such as "9.99" is sent as 9.99; one that does not parse, such as "free",
			// is logged and sent as price 0, so the event still goes out.
			try {
				params.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(currencyAmount));
			} catch (NumberFormatException e) {
				TSLogUtil.d("firebasestaPlugin:setPayment: NumberFormatException---" + e.getMessage());
				params.putDouble(FirebaseAnalytics.Param.PRICE, 0);
			}
			// The currency code is passed through as given, with no parsing like the price gets.
			params.putString(FirebaseAnalytics.Param.CURRENCY, currencyType);
			mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, params);
		} else {
			TSLogUtil.e("firebasestaPlugin:setPayment: fail---FirebaseAnalytics is null");
		}

	}

	@Override
	public void setEvent(String event) {
		if (mFirebaseAnalytics != null) {
			TSLogUtil.d("firebasestaPlugin:setEvent:" + event);

			Bundle params = new Bundle();
			// For "roleUpLevel" the level comes from the user data stored in TsProxyConfig, not
			// from the event, so that data must be current before this call.
			if (event.equals("roleUpLevel")) {
				params.putLong(FirebaseAnalytics.Param.LEVEL, TsProxyConfig.getInstance().getUserData()
						.getUser_roleLevel());
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
			} else if (event.equals("Registration")) {
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
			} else if (event.equals("newRole_finishguide")) {
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, params);
			} else {
				// Any other name, such as "login", is logged as a custom event under that same
				// name with an empty bundle.
				mFirebaseAnalytics.logEvent(event, params);
			}
		} else {
			TSLogUtil.e("firebasestaPlugin:setEvent: " + event + " ---fail---FirebaseAnalytics is null");
		}

	}

	@Override
	public void exitSdk() {
		TSLogUtil.d("firebasestaPlugin:exitSdk:");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onRestart() {

	}

	/**
	 * Not marked as an override, and it does nothing with the result it receives.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){

	}

}
