// Stand-in for the Pangle (ByteDance) ad SDK com.bytedance.sdk.openadsdk, which the registry doesn't serve: not the real SDK.
// Ads are not rebuilt here: every ad request is answered with onError (no fill).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
