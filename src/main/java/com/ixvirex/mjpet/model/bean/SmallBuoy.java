/*
 * Read-only Gson target for a floating badge: a status plus data holding the action type, an image
 * and a url that is read as a book id when type is 1 and as a web link otherwise.
 */
package com.ixvirex.mjpet.model.bean;

/**
 * 悬浮小图标
 * type : 1 打开书籍详情（url为bookId），其它为网页链接
 */
public class SmallBuoy {

    /**
     * Response status code.
     */
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int type;
        /**
         * Book id as text for type 1, a link address for any other type.
         */
        private String url;
        /**
         * Address of the badge image to display.
         */
        private String image;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }
    }
}
