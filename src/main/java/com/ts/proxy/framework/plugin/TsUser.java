/*
 * A lazily created singleton that forwards login, role, activity lifecycle, permission and SKU
 * lookup calls to one IUserPlugin, which TsFactory builds from the class name returned by
 * TsProxyConfig.getPluginLogin. init must run before the other methods. Until init yields a
 * plugin, each forwarding method only logs an error, and onKeyDown returns false. The singleton
 * and the plugin are each created with double-checked locking on their own lock object.
 */
package com.ts.proxy.framework.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ts.proxy.framework.TsProxyConfig;
import com.ts.proxy.framework.factory.TsFactory;
import com.ts.util.base.TSLogUtil;

/**
 * Hands the SDK's calls to the user plugin that the config names (PLUGIN_LOGIN).
 */
public class TsUser {
	private static TsUser instance;
	private IUserPlugin userPlugin = null;

	/**
	 * Separate lock objects mean creating the singleton and creating the plugin never wait on each
	 * other.
	 */
	private static byte[] lockUser = new byte[0];
	private static byte[] lockPlugin = new byte[0];

	public static TsUser getInstance() {
		if (instance == null) {
			synchronized (lockUser) {
				if (instance == null) {
					instance = new TsUser();
				}
			}
		}
		return instance;
	}

	private TsUser() {
	}

	/**
	 * Creates the plugin once; if the factory returns null, a later call retries.
	 */
	public void init() {
		// The unlocked check skips locking once a plugin exists. The second check inside the lock
		// stops two threads that both saw null from creating two plugins.
		if (userPlugin == null) {
			synchronized (lockPlugin) {
				if (userPlugin == null) {
					// The cast throws ClassCastException if the factory returns an object that is
					// not an IUserPlugin. A null result leaves the field null, so the next init
					// tries again.
					userPlugin = (IUserPlugin) TsFactory.newPlugin(TsProxyConfig.getPluginLogin());
				}
			}
		}
		// Logged whether or not a plugin was created.
		TSLogUtil.d("TsUser init");
	}

	/**
	 * If no plugin exists yet when this is called, the call is only logged and is not replayed
	 * once init later succeeds.
	 */
	public void attachBaseContext(Context base) {
		if (userPlugin != null) {
			userPlugin.attachBaseContext(base);
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void applicationOnCreate(Context context) {
		if (userPlugin != null) {
			userPlugin.applicationOnCreate(context);
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void initChannelSDK() {
		if (userPlugin != null) {
			userPlugin.initChannelSDK();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void requestOpenPermissions(int requestCode) {
		if (userPlugin != null) {
			userPlugin.requestOpenPermissions(requestCode);
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	/**
	 * Every result is forwarded unchanged, whatever its request code, so the plugin must filter
	 * for the codes it started.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (userPlugin != null) {
			userPlugin.onActivityResult(requestCode, resultCode, data);
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		if (userPlugin != null) {
			userPlugin.onCreate(savedInstanceState);
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void onStart() {
		if (userPlugin != null) {
			userPlugin.onStart();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void onPause() {
		if (userPlugin != null) {
			userPlugin.onPause();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void onResume() {
		if (userPlugin != null) {
			userPlugin.onResume();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void onStop() {
		if (userPlugin != null) {
			userPlugin.onStop();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void onDestroy() {
		if (userPlugin != null) {
			userPlugin.onDestroy();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void onRestart() {
		if (userPlugin != null) {
			userPlugin.onRestart();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void onNewIntent(Intent intent) {
		if (userPlugin != null) {
			userPlugin.onNewIntent(intent);
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		if (userPlugin != null) {
			userPlugin.onSaveInstanceState(outState);
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (userPlugin != null) {
			userPlugin.onConfigurationChanged(newConfig);
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	/**
	 * Returning false tells the caller the key was not consumed, so the activity's default key
	 * handling still runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (userPlugin != null) {
			return userPlugin.onKeyDown(keyCode, event);
		}
		TSLogUtil.e("no instance for TsUserPlugin");
		return false;
	}

	public void login() {
		if (userPlugin != null) {
			userPlugin.login();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void logout() {
		if (userPlugin != null) {
			userPlugin.logout();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void createRole() {
		if (userPlugin != null) {
			userPlugin.createRole();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void enterGame() {
		if (userPlugin != null) {
			userPlugin.enterGame();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void roleUpLevel() {
		if (userPlugin != null) {
			userPlugin.roleUpLevel();
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}

	public void goodsIdGetSkuDetail(String goodsId) {
		if (userPlugin != null) {
			userPlugin.goodsIdGetSkuDetail(goodsId);
		} else {
			TSLogUtil.e("no instance for TsUserPlugin");
		}
	}
}
