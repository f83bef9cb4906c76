package com.seltevo.game233;

import android.app.Application;
import android.content.Context;

import com.ts.proxy.openapi.WDSdk;

/**
 * Starts the SDK with the app: its config, plugins and HTTP layer.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        WDSdk.getInstance().attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WDSdk.getInstance().applicationOnCreate(this, this);
    }
}
