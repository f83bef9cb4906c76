/*
 * Holds one lazily built customer-service plugin and runs its call on the main thread. init builds
 * the plugin from the class name in TsProxyConfig.getPluginURL through TsFactory. customerUrl then
 * posts the call through WDSdk, or logs an error if init has not run or gave null.
 */
package com.ts.proxy.framework.plugin;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.factory.TsFactory;
import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.TSLogUtil;

public class TsUrl {
	private static TsUrl instance;
	private IURLPlugin urlPlugin=null;

	/**
	 * Two separate lock objects, one guarding creation of the singleton and one guarding creation
	 * of the plugin, so these two steps never wait on each other.
	 */
	private static byte[] lockAkP = new byte[0];
	private static byte[] lockPayP = new byte[0];
	public static TsUrl getInstance() {
		if (instance == null) {
			synchronized (lockAkP) {
				if (instance == null) {
					instance = new TsUrl();
				}
			}
		}
		return instance;
	}

	/**私有化*/
	private TsUrl() {
	}


	public void init(){
		// The plugin is built once; later init calls keep the first instance and only log.
		if (urlPlugin==null) {
			synchronized (lockPayP) {
				if (urlPlugin==null) {
					urlPlugin=(IURLPlugin) TsFactory.newPlugin(TsProxyConfig.getPluginURL());
				}
			}
		}

		TSLogUtil.d("TsUrl init");
	}

	/**客服*/
	public void customerUrl() {
		if (urlPlugin!=null) {
			// The plugin call is posted to the main thread, so customerUrl returns before the
			// plugin has run.
			WDSdk.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					urlPlugin.customerUrl();
				}
			});
		}else {
			TSLogUtil.e("no instance for TsUrlPlugin");
		}
	}

}
