/*
 * Gson target for one chapter's content response: a status and a single chapter bean, unwrapped by
 * RemoteRepository only when the status is 200.
 */
package com.ixvirex.mjpet.model.bean.packages;

import com.ixvirex.mjpet.model.bean.ChapterInfoBean;

/**
 * 章节内容的返回
 */
public class ChapterInfoPackage {

    private int status;
    private ChapterInfoBean data;

    public int getStatus() {
        return status;
    }

    public ChapterInfoBean getData() {
        return data;
    }
}
