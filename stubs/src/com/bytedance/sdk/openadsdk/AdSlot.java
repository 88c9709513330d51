// Stand-in for the Pangle (ByteDance) ad SDK com.bytedance.sdk.openadsdk, which the registry doesn't serve: not the real SDK.
// Ads are not rebuilt here: every ad request is answered with onError (no fill).
package com.bytedance.sdk.openadsdk;

/**
 * Ad request parameters.
 */
public class AdSlot {

    /**
     * Unlike the SDK's AdSlot, this stub has no getters for these values.
     */
    private String mCodeId;
    private boolean mSupportDeepLink;
    private int mAdCount;
    private float mExpressViewAcceptedWidth;
    private float mExpressViewAcceptedHeight;

    public static class Builder {

        private final AdSlot mAdSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mAdSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mAdSlot.mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdSlot.mAdCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            mAdSlot.mExpressViewAcceptedWidth = width;
            mAdSlot.mExpressViewAcceptedHeight = height;
            return this;
        }

        public AdSlot build() {
            return mAdSlot;
        }
    }
}
