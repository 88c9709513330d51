/*
 * A Serializable book description with a setter for every field, so it can be filled in from other
 * beans and passed as a serialized extra. current_chapter_id records reading progress using the
 * encoding in the class comment. Counts are kept as strings and complete_status as an int,
 * matching the types of the same fields in BookInfoBean.DataBean.
 */
package com.ixvirex.mjpet.model.bean;

import java.io.Serializable;

/**
 * 传给阅读页的书籍信息
 * current_chapter_id : -10 / -1 未读；n >= 1 读到第n章
 */
public class CollBookBean implements Serializable {

    /**
     * An int, like BookInfoBean.DataBean's id, so that value copies across without conversion.
     */
    private int id;
    private String name;
    private String author;
    private String cover;
    private String brief;
    private String category_name;
    private String create_time;
    /**
     * Negative values mean unread and n means chapter n was reached; for example, 3 means reading
     * has reached chapter 3.
     */
    private int current_chapter_id;
    private int complete_status;
    private String word_count;
    private String chapter_count;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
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

    public int getCurrent_chapter_id() {
        return current_chapter_id;
    }

    public void setCurrent_chapter_id(int current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }

    public int getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(int complete_status) {
        this.complete_status = complete_status;
    }

    public String getWord_count() {
        return word_count;
    }

    public void setWord_count(String word_count) {
        this.word_count = word_count;
    }

    public String getChapter_count() {
        return chapter_count;
    }

    public void setChapter_count(String chapter_count) {
        this.chapter_count = chapter_count;
    }
}
