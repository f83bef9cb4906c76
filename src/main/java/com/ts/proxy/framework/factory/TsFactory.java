package com.ts.proxy.framework.factory;

import android.content.Context;

import com.ts.proxy.openapi.WDSdk;
import com.ts.util.base.TSLogUtil;

/**
 * Makes the plugins that the config names, by class name.
 */
public class TsFactory {

    /**
     * A plugin with a (Context) constructor, given the game's activity; null when it can't be made.
     */
    public static Object newPlugin(String className) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(WDSdk.getInstance().getActivity());
        } catch (Exception e) {
            TSLogUtil.e("no plugin " + className + ": " + e);
            return null;
        }
    }

    /**
     * A plugin with a no-argument constructor; null when it can't be made.
     */
    public static Object newPluginNoParam(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            TSLogUtil.e("no plugin " + className + ": " + e);
            return null;
        }
    }
}
