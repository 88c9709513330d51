/*
 * Wraps one DataBean whose type decides whether src is treated as a web page or a download.
 */
package com.ixvirex.mjpet.model.bean;

/**
 * 底部推广
 */
public class BottomAdInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * type : 1 网页，其它为下载
         */
        private int type;
        /**
         * src is read according to type, as the field comment describes.
         */
        private String src;

        public int getType() {
            return type;
        }

        public String getSrc() {
            return src;
        }
    }
}
