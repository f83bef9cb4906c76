/*
 * Callbacks for an asynchronous request; HttpManager calls onSuccess or onError on the main
 * thread, then onFinished.
 */
package com.ts.proxy.framework.utils.common;

/**
 * Results of an asynchronous request.
 */
public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
    }
}
