/*
 * Callback taking an info string and an integer result once an operation finishes.
 */
package com.ts.proxy.framework.callback;

public interface IShowLogoCallBack {
    public void onFinished(String info, int result);
}
