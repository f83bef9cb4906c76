/*
 * Contract for payment plugins, tagged as plugin type 2, that take a WDPayParam.
 */
package com.ts.proxy.framework.plugin;

import com.ts.proxy.framework.bean.WDPayParam;

public interface IPayPlugin {
    /**
     * 插件类型
     */
    public final static int PLUGIN_TYPE = 2;

    public void pay(WDPayParam wdPayParam);
}
