/*
 * Answers whether the network is usable by delegating to Utils.isNetworkConnected.
 */
package com.ixvirex.mjpet.utils;

import android.content.Context;

public class NetworkUtils {

    //网络是否可用
    public static boolean isAvailable(Context context) {
        return Utils.isNetworkConnected(context);
    }
}
