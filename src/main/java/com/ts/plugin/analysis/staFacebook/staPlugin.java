/*
 * Forwards the game's analytics calls to Facebook App Events, and only when TsProxyConfig holds a
 * non-empty Facebook id. initWithKeyAndChannelId starts the SDK and stores one AppEventsLogger in
 * a field. setPayment, setEvent and the log helpers then send through that logger, so init has to
 * run first. onResume and onPause mark the app active and inactive for Facebook. The remaining
 * callbacks only write debug lines or do nothing.
 */
package com.ts.plugin.analysis.staFacebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.plugin.IStatistics;
import com.ts.proxy.framework.utils.x;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.TSLogUtil;

import java.math.BigDecimal;
import java.util.Currency;

public class staPlugin implements IStatistics {

	/**
	 * Stays null until initWithKeyAndChannelId runs with a Facebook id set, and every sender below
	 * reads it.
	 */
	AppEventsLogger logger = null;
	private boolean isActive = true;

	public staPlugin() {

	}
	
	public staPlugin(Activity context) {

	}
	
	@Override
	public void initWithKeyAndChannelId(Context act, String key, String channelid) {
		// The key and channel id passed in are used only in the debug line at the end of this
		// branch.
		if (!TsProxyConfig.getFacebookId().equals("")) {
			// The SDK is initialized before activateApp and newLogger are called, so both run
			// against a started SDK.
			FacebookSdk.sdkInitialize(x.app().getApplicationContext());
			AppEventsLogger.activateApp(x.app());
			// The logger is created from the activity WDSdk holds at init time, and that one
			// logger is used for all later events.
			logger = AppEventsLogger.newLogger(WDSdk.getInstance().getActivity());
			TSLogUtil.d("FacebookstaPlugin:initWithKeyAndChannelId:"+key+":"+channelid);
		} 
	}

	@Override
	public void setRegisterWithAccountID(String accountID) {
		TSLogUtil.d("FacebookstaPlugin:setRegisterWithAccountID:"+accountID);
	}

	@Override
	public void setLoginSuccessBusiness(String userId) {
		TSLogUtil.d("FacebookstaPlugin:setLoginSuccessBusiness:"+userId);
	}

	@Override
	public void setPaymentStart(String ProduectName, String ProductId, String transactionId, String paymentType, String currencyType, String currencyAmount) {
		TSLogUtil.d("FacebookstaPlugin:setPaymentStart:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}

	@Override
	public void setPayment(String ProduectName, String ProductId, String transactionId, String paymentType, String currencyType, String currencyAmount) {
		if (!TsProxyConfig.getFacebookId().equals("")) {
			if(logger!=null) {
				// The amount is read as written, so "0.99" reaches the logger as 0.99. It must be
				// a numeric string, and the currency an ISO 4217 code, or this throws.
				logger.logPurchase(new BigDecimal(currencyAmount), Currency.getInstance(currencyType));
			}
		}
		// This debug line is written even when the Facebook id is empty and nothing was sent.
		TSLogUtil.d("FacebookstaPlugin:setPayment:"+transactionId+":"+paymentType+":"+currencyType+":"+currencyAmount);
	}

	@Override
	public void setEvent(String event) {
		if (!TsProxyConfig.getFacebookId().equals("")) {
			logger.logEvent(event);
			// A "Registration" event is sent twice: once as the custom event "Registration", and
			// once as the standard completed-registration event whose registration method is also
			// "Registration".
			if (event.equals("Registration")) {
				logCompletedRegistrationEvent(event);
			}
		}
		TSLogUtil.d("FacebookstaPlugin:setEvent:"+event);
	}

	/**
	 * Called from setEvent for registrations, and public so other callers can pass their own
	 * registration method name.
	 */
	public void logCompletedRegistrationEvent(String registrationMethod) {
		if (!TsProxyConfig.getFacebookId().equals("")) {
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, registrationMethod);
			logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
		}
	}

	// 记录购物车事件
	public void logInitiatedCheckoutEvent(String contents, String contentId, String contentType, int numItems, boolean paymentInfoAvailable, String currency, double totalPrice) {
		// Builds the standard initiated-checkout event; totalPrice is passed as the event's value,
		// separate from the bundle.
		if (!TsProxyConfig.getFacebookId().equals("")) {
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, contents);
			parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
			parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
			parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
			// The boolean is stored as an int flag, so true becomes 1 and false becomes 0.
			parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, paymentInfoAvailable ? 1 : 0);
			parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
			// 记录这个事件
			logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, totalPrice, parameters);
		}
	}

	/**
	 * Sends the standard achieved-level event with the given id as its level, and logs only when
	 * the Facebook id is set.
	 */
	public void logAchievedLevelEvent(String id) {
		if (!TsProxyConfig.getFacebookId().equals("")) {
			Bundle parameters = new Bundle();
			parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, id);
			logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, parameters);
			TSLogUtil.d("FacebookstaPlugin:logAchievedLevelEvent:"+id);
		}
	}

	@Override
	public void exitSdk() {
		TSLogUtil.d("FacebookstaPlugin:exitSdk:");
	}
	
	/**
	 * Lifecycle callbacks with no Facebook work are left empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
		// Re-activates the app on each resume, but only while WDSdk has a current activity.
		if (!TsProxyConfig.getFacebookId().equals("")) {
			Activity act = WDSdk.getInstance().getActivity();
			if (act != null) {
				AppEventsLogger.activateApp(x.app());
			}
		}
		
		TSLogUtil.d("FacebookstaPlugin:onResume:");
	}

	@Override
	public void onPause() {
		if (!TsProxyConfig.getFacebookId().equals("")) {
			// Marks the app inactive using WDSdk's current activity; the debug line is written
			// only inside this branch.
			AppEventsLogger.deactivateApp(WDSdk.getInstance().getActivity());
			
			TSLogUtil.d("FacebookstaPlugin:onPause:");
		}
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
}
