/*
 * Read-only Gson target for search results: a data object whose type tells whether the list holds
 * matches or, when type is 2, recommended books instead. Unlike the other responses here it
 * carries no status field.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 搜索结果
 * type : 2 没有搜到，list为推荐书籍
 */
public class SearchBean {

    /**
     * Search payload; there is no status wrapper around it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Result kind; 2 means nothing matched and the list is a recommendation list.
         */
        private int type;
        /**
         * Either matching books or recommendations, with the same entry shape in both cases.
         */
        private List<ListBean> list;

        public int getType() {
            return type;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One found or recommended book, matching IndexBean's book entry except that it has no
         * popularity.
         */
        public static class ListBean {

            private int id;
            private String name;
            private String cover;
            private String author;
            private String brief;
            private String category_name;
            /**
             * Score kept as text like the other book shapes.
             */
            private String score;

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
        }
    }
}
