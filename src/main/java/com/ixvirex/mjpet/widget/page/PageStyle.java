/*
 * Each constant pairs a text colour resource with a background colour resource, font first;
 * PageView.setPageStyle resolves both ids and also uses the text colour, dimmed, for its title and
 * page number.
 */
package com.ixvirex.mjpet.widget.page;

import com.ixvirex.mjpet.R;

/**
 * 页面背景和字色, 顺序就是设置里背景列表的顺序
 */
public enum PageStyle {
    BG_0(R.color.read_font_0, R.color.read_bg_0),
    BG_1(R.color.read_font_1, R.color.read_bg_1),
    BG_2(R.color.read_font_2, R.color.read_bg_2),
    BG_3(R.color.read_font_3, R.color.read_bg_3),
    NIGHT(R.color.read_font_night, R.color.read_bg_night);

    private int fontColor;
    private int bgColor;

    PageStyle(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
