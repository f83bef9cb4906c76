/*
 * Hands payments to a pay plugin built once, by class name, from the config's PLUGIN_PAY; init
 * must run before pay, which otherwise only logs an error.
 */
package com.ts.proxy.framework.plugin;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.bean.WDPayParam;
import com.ts.proxy.framework.factory.TsFactory;
import com.ts.util.base.TSLogUtil;

/**
 * Hands the SDK's payments to the pay plugin that the config names (PLUGIN_PAY).
 */
public class TsPay {
	private static TsPay instance;
	private IPayPlugin payPlugin = null;

	private static byte[] lockPay = new byte[0];
	private static byte[] lockPlugin = new byte[0];

	public static TsPay getInstance() {
		if (instance == null) {
			synchronized (lockPay) {
				if (instance == null) {
					instance = new TsPay();
				}
			}
		}
		return instance;
	}

	private TsPay() {
	}

	public void init() {
		if (payPlugin == null) {
			synchronized (lockPlugin) {
				if (payPlugin == null) {
					// A plugin that can't be made comes back null, so payPlugin stays null and a
					// later init tries again.
					payPlugin = (IPayPlugin) TsFactory.newPlugin(TsProxyConfig.getPluginPay());
				}
			}
		}
		TSLogUtil.d("TsPay init");
	}

	public void pay(WDPayParam payParam) {
		if (payPlugin != null) {
			payPlugin.pay(payParam);
		} else {
			TSLogUtil.e("no instance for TsPayPlugin");
		}
	}
}
