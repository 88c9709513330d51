/*
 * A listing of the books in a category: data wraps a list of CategorySubListBean entries, each
 * with an id, a name, a cover, an author, a brief and a category name. Unlike CategoryBean it has
 * no status field, and all fields are read-only.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 分类下的书籍
 */
public class CategorySubBean {

    private CategorySubDataBean data;

    public CategorySubDataBean getData() {
        return data;
    }

    public static class CategorySubDataBean {

        private List<CategorySubListBean> list;

        public List<CategorySubListBean> getList() {
            return list;
        }

        public static class CategorySubListBean {

            /**
             * The id is an int here, while AllBookListBean keeps its id as a String.
             */
            private int id;
            private String name;
            private String cover;
            private String author;
            private String brief;
            private String category_name;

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
        }
    }
}
