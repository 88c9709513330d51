// Stand-in for the Pangle (ByteDance) ad SDK com.bytedance.sdk.openadsdk, which the registry doesn't serve: not the real SDK.
// Ads are not rebuilt here: every ad request is answered with onError (no fill).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private String mAppId;
    private String mAppName;

    public static class Builder {

        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
