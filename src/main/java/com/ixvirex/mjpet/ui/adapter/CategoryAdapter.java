/*
 * Feeds the reader's side table of contents from a list of TxtChapter. Each list position maps to
 * a chapter index, so the same data can show in reverse without being reordered. The current
 * chapter is stored as a chapter index and compared after the same mapping, so the highlight stays
 * on the right row in either order.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixvirex.mjpet.ui.adapter.view.CategoryHolder;
import com.ixvirex.mjpet.widget.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页侧边目录, 当前章高亮, 可倒序
 */
public class CategoryAdapter extends BaseAdapter {

    private List<TxtChapter> mList = new ArrayList<>();
    private int currentSelected = 0;
    private boolean isReverse = false;

    public void refreshItems(List<TxtChapter> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    // 当前章 (章节序号, 不是列表位置)
    public void setChapter(int chapterPos) {
        currentSelected = chapterPos;
        notifyDataSetChanged();
    }

    public void setReverse(boolean reverse) {
        isReverse = reverse;
        notifyDataSetChanged();
    }

    public boolean isReverse() {
        return isReverse;
    }

    // 列表位置 <-> 章节序号, 两个方向是同一个换算
    public int getChapterPos(int position) {
        // With 10 chapters and reverse on, position 0 maps to chapter 9 and position 9 to chapter
        // 0. With reverse off the value passes through unchanged.
        return isReverse ? mList.size() - 1 - position : position;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TxtChapter getItem(int position) {
        return mList.get(getChapterPos(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder;
        if (convertView == null) {
            holder = new CategoryHolder();
            convertView = holder.createItemView(parent);
            holder.initView();
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }

        // onBind receives the list position, not the chapter index.
        holder.onBind(getItem(position), position);
        if (getChapterPos(position) == currentSelected) {
            holder.setSelectedChapter();
        }
        return convertView;
    }
}
