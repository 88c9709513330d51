/*
 * Mutable holder for one row of a flattened home list: when titile is true the row is a section
 * header carrying id, name and the right-side action code, otherwise it carries one book in item
 * together with the typeId of the section it belongs to.
 */
package com.ixvirex.mjpet.model.bean;

/**
 * 首页列表的一行：模块标题或书籍
 */
public class HomeBookBean {

    /**
     * Section id for header rows.
     */
    private int id;
    /**
     * Header text shown for a section row.
     */
    private String name;
    //右侧入口：1 隐藏，2 换一批，3 更多
    private int right;
    /**
     * Decides which half of the fields is meaningful: true reads id, name and right, false reads
     * item and typeId.
     */
    private boolean titile;
    /**
     * Reuses the book shape parsed from the home modules response, so a book row can point at the
     * parsed entry as it is.
     */
    private IndexBean.DataBean.ListBean item;
    //所属模块id
    private int typeId;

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

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public boolean isTitile() {
        return titile;
    }

    public void setTitile(boolean titile) {
        this.titile = titile;
    }

    public IndexBean.DataBean.ListBean getItem() {
        return item;
    }

    public void setItem(IndexBean.DataBean.ListBean item) {
        this.item = item;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
