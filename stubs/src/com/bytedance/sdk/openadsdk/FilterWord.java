// Stand-in for the Pangle (ByteDance) ad SDK com.bytedance.sdk.openadsdk, which the registry doesn't serve: not the real SDK.
// Ads are not rebuilt here: every ad request is answered with onError (no fill).
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * A dislike reason; it may have second-level options.
 */
public class FilterWord {

    private String mId;
    private String mName;
    private List<FilterWord> mOptions = new ArrayList<>();

    public FilterWord(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean hasSecondOptions() {
        return !mOptions.isEmpty();
    }

    public List<FilterWord> getOptions() {
        return mOptions;
    }
}
