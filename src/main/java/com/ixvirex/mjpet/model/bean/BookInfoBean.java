/*
 * A book-detail response: a status code and one DataBean holding the book's fields. Both classes
 * implement Serializable, so the object can be stored or passed as a serialized extra. Every field
 * is read-only except state, which has a setter so local code can record whether the book is on
 * the shelf.
 */
package com.ixvirex.mjpet.model.bean;

import java.io.Serializable;

/**
 * 书籍详情
 */
public class BookInfoBean implements Serializable {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The nested class must be Serializable too, because serializing the outer object writes this
     * field; otherwise serialization throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * complete_status : 1 完结
         * state : 本地字段，是否已在书架
         */
        private int id;
        private String name;
        private String author;
        private String cover;
        private String brief;
        private String category_name;
        private int complete_status;
        /**
         * The word and chapter counts arrive as strings, unlike popularity and online_count, which
         * are ints.
         */
        private String word_count;
        private String chapter_count;
        private int popularity;
        private String score;
        private int online_count;
        private String keywords;
        private String recommend_text;
        private String copyright_info;
        private String create_time;
        /**
         * This is the only field with a setter; it defaults to false until set.
         */
        private boolean state;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }

        public String getBrief() {
            return brief;
        }

        public String getCategory_name() {
            return category_name;
        }

        public int getComplete_status() {
            return complete_status;
        }

        public String getWord_count() {
            return word_count;
        }

        public String getChapter_count() {
            return chapter_count;
        }

        public int getPopularity() {
            return popularity;
        }

        public String getScore() {
            return score;
        }

        public int getOnline_count() {
            return online_count;
        }

        public String getKeywords() {
            return keywords;
        }

        public String getRecommend_text() {
            return recommend_text;
        }

        public String getCopyright_info() {
            return copyright_info;
        }

        public String getCreate_time() {
            return create_time;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }
    }
}
