/*
 * Payment plugin that forwards each pay request, with its parameters, to the TSSDK singleton
 * together with the activity WDSdk currently holds.
 */
package com.ts.game.ts.plugin;

import android.content.Context;

import com.ts.game.ts.TSSDK;
import com.ts.proxy.framework.bean.WDPayParam;
import com.ts.proxy.framework.plugin.IPayPlugin;
import com.ts.proxy.openapi.WDSdk;

public class TsPay implements IPayPlugin {
    public TsPay(Context context) {
    }

    @Override
    public void pay(WDPayParam param) {
        TSSDK.getInstance().pay(WDSdk.getInstance().getActivity(), param);
    }
}
