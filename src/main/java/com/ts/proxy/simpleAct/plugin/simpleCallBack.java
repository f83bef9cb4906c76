package com.ts.proxy.simpleAct.plugin;

import com.ts.sdk.result.TsBaseResult;

/**
 * Callback for results; T is bounded so every payload carries the code and message of
 * TsBaseResult.
 */
public interface simpleCallBack<T extends TsBaseResult> {

    void onCallback(T t);
}
