/*
 * Built by TxtPaginator; PageView uses position as the page's index and start to find the same
 * place again after re-pagination.
 */
package com.ixvirex.mjpet.widget.page;

import java.util.List;

/**
 * 一页: 行的列表, 段落的最后一行以 "\n" 结尾
 */
public class TxtPage {

    public int position;
    // 本页第一个字在章节内容里的位置
    public int start;
    public List<String> lines;

    public TxtPage(int position, int start, List<String> lines) {
        this.position = position;
        this.start = start;
        this.lines = lines;
    }
}
