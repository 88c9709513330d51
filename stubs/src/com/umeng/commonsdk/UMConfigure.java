// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure), not the real SDK:
// the registry doesn't serve it. It only has the members MyApplication calls, and they do nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enabled) {
    }
}
