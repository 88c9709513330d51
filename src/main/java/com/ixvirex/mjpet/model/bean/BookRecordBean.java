/*
 * A record of where reading stopped: the book's id and display fields, a zero-based chapter index,
 * a page within that chapter and a long time value. Every field has a getter and a setter.
 */
package com.ixvirex.mjpet.model.bean;

/**
 * 阅读记录
 */
public class BookRecordBean {

    private int bookId;
    private String name;
    private String author;
    private String cover;
    //章节序号（从0开始）
    private int chapter;
    //章节内页码
    private int pagePos;
    private long time;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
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

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
