/*
 * URL plugin whose single action opens customer service by delegating to the TSSDK singleton.
 */
package com.ts.game.ts.plugin;

import android.content.Context;

import com.ts.game.ts.TSSDK;
import com.ts.proxy.framework.plugin.IURLPlugin;

public class TsUrl implements IURLPlugin {
    public TsUrl(Context context) {

    }

    @Override
    public void customerUrl() {
        TSSDK.getInstance().goCustomerService();
    }
}
