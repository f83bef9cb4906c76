/* Stand-in for the iFlytek speech SDK: the recogniser's init callback. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
