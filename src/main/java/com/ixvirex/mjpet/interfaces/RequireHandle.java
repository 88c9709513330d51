/*
 * Keeps one ReaderListener in a static field. Each new instance replaces it, and getReaderListener
 * returns the latest one, or null if none was set.
 */
package com.ixvirex.mjpet.interfaces;

/**
 * 保存阅读监听，供阅读页取用
 */
public class RequireHandle {

    private static ReaderListener sReaderListener;

    public RequireHandle(ReaderListener listener) {
        sReaderListener = listener;
    }

    public static ReaderListener getReaderListener() {
        return sReaderListener;
    }
}
