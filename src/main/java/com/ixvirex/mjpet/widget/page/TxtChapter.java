/*
 * Mutable data holder for one catalog entry: the id of the book it belongs to, its own id and its
 * title, with plain getters and setters and no checks.
 */
package com.ixvirex.mjpet.widget.page;

/**
 * 目录里的一章
 */
public class TxtChapter {

    private long bookId;
    private long id;
    private String title;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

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
}
