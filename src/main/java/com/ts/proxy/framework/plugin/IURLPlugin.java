/*
 * Contract for a plugin that opens the customer service page.
 */
package com.ts.proxy.framework.plugin;

/**
 * 插件的统一接口
 *
 */
public interface IURLPlugin {

    void customerUrl();

}
