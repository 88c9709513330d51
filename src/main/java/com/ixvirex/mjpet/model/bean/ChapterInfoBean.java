/*
 * Read-only chapter content: a long id, a title and the chapter text in content.
 */
package com.ixvirex.mjpet.model.bean;

/**
 * 章节内容
 */
public class ChapterInfoBean {

    private long id;
    private String title;
    private String content;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
