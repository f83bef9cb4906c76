package com.ts.proxy.simpleAct.plugin;

/**
 * Callback for results; T is bounded so every payload carries the code and message of
 * simpleBaseResult.
 */
public interface simpleCallBack<T extends simpleBaseResult> {

    void onCallback(T t);
}
