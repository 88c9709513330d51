/*
 * A request callback: callbackBookBean receives the raw result string, and callbackError signals a
 * failure.
 */
package com.ixvirex.mjpet.interfaces;

/**
 * 网络请求回调（在主线程回调）
 */
public interface DataCallback {

    void callbackBookBean(String result);

    void callbackError();
}
