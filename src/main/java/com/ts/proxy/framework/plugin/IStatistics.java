/*
 * Contract for analytics plugins that TsStatistics loads by class name and calls one by one. It
 * covers setup with game and channel ids, account, login, payment and custom events, and Activity
 * lifecycle hooks that the host forwards through TsStatistics.
 */
package com.ts.proxy.framework.plugin;

import android.content.Context;
import android.os.Bundle;

public interface IStatistics {
	public void initWithKeyAndChannelId(Context context, String gameId, String channelId);
	public void setRegisterWithAccountID(String account);
	public void setLoginSuccessBusiness(String userID);
	public void setPayment(String productName, String productID, String transactionID, String gamePrice, String gameCurrencyAmount, String orderStatus);
	public void setPaymentStart(String productName, String productID, String transactionID, String gamePrice, String gameCurrencyAmount, String orderStatus);
	public void setEvent(String eventType);
	public void exitSdk();

	/**
	 * Lifecycle hooks that TsStatistics forwards from the host to each loaded plugin.
	 */
	public void onStart();
	public void onStop();
	public void onRestart();

	public void onCreate(Bundle savedInstanceState);
	public void onPause();
	public void onResume();
	public void onDestroy();
}
