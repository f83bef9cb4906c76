/*
 * Generic single-method callback that receives a result typed as a TsBaseResult subclass.
 */
package com.ts.sdk.listener;

import com.ts.sdk.result.TsBaseResult;

public interface TsCallBack<T extends TsBaseResult> {
     /***
      * 回调
      * @param result
      */
     void onCallback(T result);
}
