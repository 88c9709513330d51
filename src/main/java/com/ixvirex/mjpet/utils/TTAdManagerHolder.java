/*
 * Initialises the ad SDK once per process with an app id and the app's name, and hands out its
 * TTAdManager.
 */
package com.ixvirex.mjpet.utils;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixvirex.mjpet.R;

/**
 * 穿山甲广告 SDK 的初始化与 TTAdManager 的获取
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        // The flag keeps later calls from initialising the SDK again.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder()
                .appId("TT_APP_ID_PLACEHOLDER")
                .appName(context.getString(R.string.app_name))
                .build();
    }
}
