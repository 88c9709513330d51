/*
 * A category response: a status code and a data object whose list holds categories, each with an
 * id, a name, an image and a tags value; all fields are read-only.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 分类
 */
public class CategoryBean {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String name;
            private String image;
            /**
             * tags is a single string, not a list, so any splitting is left to the code that reads
             * it.
             */
            private String tags;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getTags() {
                return tags;
            }
        }
    }
}
