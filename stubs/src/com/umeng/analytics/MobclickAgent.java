// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), not the real SDK:
// the registry doesn't serve it. It only has the members MyApplication calls, and they do nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
