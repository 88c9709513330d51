/*
 * One bookshelf row. type selects the row kind, title flags a heading row, and bookData carries
 * the book for book rows. name can be set, but this class does not read it back.
 */
package com.ixvirex.mjpet.model.bean;

/**
 * 书架列表的一项
 * type : 100 书架书籍，101 推荐书籍，2 推荐标题，10 空书架提示
 */
public class BookSelfBean {

    private boolean title;
    private int type;
    private String name;
    /**
     * This is the book's data for book rows; rows of other types can leave it null.
     */
    private RecoBooksBean.DataBean bookData;

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public RecoBooksBean.DataBean getBookData() {
        return bookData;
    }

    public void setBookData(RecoBooksBean.DataBean bookData) {
        this.bookData = bookData;
    }
}
