package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek SDK's init callback: code 0 is success.
 */
public interface InitListener {

    void onInit(int code);
}
