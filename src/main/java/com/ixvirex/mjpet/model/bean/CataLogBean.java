/*
 * A table-of-contents response: a status code and an ordered list of chapters, each with an int id
 * and a title.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 书籍目录
 */
public class CataLogBean {

    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The id is an int here, while BookChapterBean and ChapterInfoBean use long ids.
         */
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
