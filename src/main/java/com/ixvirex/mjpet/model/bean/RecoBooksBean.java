/*
 * Gson target for recommended or bookshelf books: a status and a list of entries whose server
 * fields are joined by local-only fields for reading progress and edit-mode selection. Most fields
 * have setters so entries can also be built or updated in code; icon_status and score only come
 * from parsing.
 */
package com.ixvirex.mjpet.model.bean;

import java.util.List;

/**
 * 推荐书籍 / 书架书籍
 */
public class RecoBooksBean {

    /**
     * Response status code, read through getStatus.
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
     * One book entry; the server fields come from the response, while chapter and type are kept
     * locally.
     */
    public static class DataBean {
        /**
         * icon_status : 0/1 推荐，2 普通
         * chapter : 本地字段，-10/-1 未读，n 读到第n章
         * type : 本地字段，0 普通，1 编辑未选中，3 选中
         */
        private int id;
        /**
         * Book title; paired with author, brief, cover and category_name for display.
         */
        private String name;
        private String author;
        private String brief;
        private String cover;
        private String category_name;
        /**
         * Creation time kept as the server's text.
         */
        private String create_time;
        /**
         * Recommendation marker with no setter, so it only changes by parsing: 0 or 1 mean
         * recommended, 2 normal.
         */
        private int icon_status;
        private String score;
        /**
         * Starts at -1, meaning unread; because Gson builds the object through the default
         * constructor, a response without this key keeps -1, while a stored value such as 5 means
         * reading reached chapter 5.
         */
        private int chapter = -1;
        /**
         * Defaults to 0, the normal state; edit mode moves it to 1 when unselected and 3 when
         * selected.
         */
        private int type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIcon_status() {
            return icon_status;
        }

        public String getScore() {
            return score;
        }

        public int getChapter() {
            return chapter;
        }

        public void setChapter(int chapter) {
            this.chapter = chapter;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
