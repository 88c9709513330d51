/*
 * A response holder nested as data and then list, whose entries are AllBookListBean objects.
 * Entries carry an id, a type and display strings. Type, name, cover and the attached app entry
 * have setters, so code can fill or change them after the object is built; the other fields have
 * only getters.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 书籍列表（排行、完本、连载、短篇、更多、分类筛选）
 */
public class AllBookBean {

    private AllBookDataBean data;

    public AllBookDataBean getData() {
        return data;
    }

    public static class AllBookDataBean {

        private List<AllBookListBean> list;

        public List<AllBookListBean> getList() {
            return list;
        }

        public static class AllBookListBean {
            /**
             * id : 书籍id（作为bookId传给详情页）
             * type : 空为书籍，"2"/"3"为推广
             */
            private String id;
            /**
             * type is a string, so code compares it as text, for example against "2" or "3".
             */
            private String type;
            private String name;
            private String cover;
            private String author;
            private String brief;
            private String category_name;
            /**
             * score is kept as a string, so any arithmetic needs a parse first.
             */
            private String score;
            private DiLeAPKBean.BodyBean.AppListBean appListBean;

            public String getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            /**
             * Lets an entry be re-tagged after it is built, for example marked with one of the
             * promotion values.
             */
            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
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

            /**
             * The app entry uses DiLeAPKBean's app type, which lets a promotion entry sit in the
             * same list as books.
             */
            public void setAppListBean(DiLeAPKBean.BodyBean.AppListBean appListBean) {
                this.appListBean = appListBean;
            }
        }
    }
}
