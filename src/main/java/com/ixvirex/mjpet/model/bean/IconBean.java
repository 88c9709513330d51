/*
 * Read-only Gson target for the home entry icons: a status plus a list of icons whose type selects
 * the action, with category, tag or url fields giving that action's target.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 首页入口图标
 * type : 4 排行，1 分类列表，5 完本，6 连载，3 链接，7 短篇
 */
public class IconBean {

    /**
     * Response status code, which the other responses in this package compare against 200 for
     * success.
     */
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One entry icon; Gson fills the private fields by reflection, so no setters are needed.
     */
    public static class DataBean {

        /**
         * Action code from the class comment's table, for example 3 means url is the link to open.
         */
        private int type;
        /**
         * The category fields and tag_id are kept as the server sends them; which of them matter
         * depends on type.
         */
        private int category_type;
        private int category_id;
        private String category_title;
        private int tag_id;
        private String url;
        /**
         * Icon image address, paired with name as the label.
         */
        private String image;
        private String name;

        public int getType() {
            return type;
        }

        public int getCategory_type() {
            return category_type;
        }

        public int getCategory_id() {
            return category_id;
        }

        public String getCategory_title() {
            return category_title;
        }

        public int getTag_id() {
            return tag_id;
        }

        public String getUrl() {
            return url;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }
    }
}
