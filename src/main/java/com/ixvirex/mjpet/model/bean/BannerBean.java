/*
 * A banner response: a status code plus entries, each with an image, an int type and a url string
 * whose meaning the type decides.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 首页轮播图
 */
public class BannerBean {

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
         * type : 1 打开书籍详情（url为bookId），其它为网页链接
         */
        private String image;
        private int type;
        private String url;

        public String getImage() {
            return image;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
