/*
 * Gson target for the chapter catalog response: a status and the chapter list, which
 * RemoteRepository unwraps only when the status is 200.
 */
package com.ixvirex.mjpet.model.bean.packages;

import com.ixvirex.mjpet.model.bean.BookChapterBean;

import java.util.List;

/**
 * 章节目录的返回
 */
public class BookChapterPackage {

    private int status;
    private List<BookChapterBean> data;

    public int getStatus() {
        return status;
    }

    public List<BookChapterBean> getData() {
        return data;
    }
}
