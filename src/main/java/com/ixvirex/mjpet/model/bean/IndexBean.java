/*
 * Read-only Gson target for the home modules response: a status and a list of modules, each with
 * an id, a title, a right-side action code and its books. Its nested ListBean is the shared book
 * shape that HomeBookBean and ModuleBean also hold, so changing it changes all three.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 首页模块
 */
public class IndexBean {

    /**
     * Response status code; 200 is the success value used elsewhere in this codebase.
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
     * One home module: identity, title and the books shown under it.
     */
    public static class DataBean {

        private int id;
        private String name;
        /**
         * Same right-side action codes as HomeBookBean's right field: 1 hidden, 2 refresh batch, 3
         * more.
         */
        private int right;
        private List<ListBean> list;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getRight() {
            return right;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One book in a module, referenced directly by HomeBookBean rows and ModuleBean refresh
         * results.
         */
        public static class ListBean {

            private int id;
            private String name;
            private String cover;
            private String author;
            private String brief;
            private String category_name;
            /**
             * Score is kept as text, so it is shown as sent rather than parsed as a number.
             */
            private String score;
            /**
             * Popularity arrives as an integer count.
             */
            private int popularity;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getAuthor() {
                return author;
            }

            public String getBrief() {
                return brief;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getScore() {
                return score;
            }

            public int getPopularity() {
                return popularity;
            }
        }
    }
}
