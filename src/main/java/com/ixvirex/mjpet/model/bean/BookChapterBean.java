/*
 * One chapter entry holding a long id, a title and the long id of the book it belongs to; every
 * field has a setter.
 */
package com.ixvirex.mjpet.model.bean;

/**
 * 章节目录中的一章
 */
public class BookChapterBean {

    private long id;
    private String title;
    /**
     * The book id is a long here, while the book beans use an int id.
     */
    private long bookId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }
}
