/*
 * Shows page-style drawables and marks one row as checked; the checked index in currentChecked is
 * set from outside or by a tap, and is applied on each bind.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixvirex.mjpet.ui.adapter.view.PageStyleHolder;
import com.ixvirex.mjpet.ui.base.adapter.BaseListAdapter;
import com.ixvirex.mjpet.ui.base.adapter.BaseViewHolder;
import com.ixvirex.mjpet.ui.base.adapter.IViewHolder;
import com.ixvirex.mjpet.widget.page.PageStyle;

public class PageStyleAdapter extends BaseListAdapter<Drawable> {

    /**
     * Index of the checked row. It starts at 0, so the first row shows as checked until another is
     * chosen.
     */
    private int currentChecked;

    @Override
    protected IViewHolder<Drawable> createViewHolder(int viewType) {
        return new PageStyleHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        PageStyleHolder pageStyleHolder = (PageStyleHolder) ((BaseViewHolder) holder).holder;

        if (currentChecked == position) {
            pageStyleHolder.setChecked();
        }
    }

    public void setPageStyleChecked(PageStyle pageStyle) {
        // The enum ordinal is used as the row index, so the drawable list must follow PageStyle's
        // declaration order.
        currentChecked = pageStyle.ordinal();
    }

    @Override
    protected void onItemClick(View itemView, int position) {
        super.onItemClick(itemView, position);
        currentChecked = position;
        // Rebinds every row so the previously checked one is redrawn as well.
        notifyDataSetChanged();
    }
}
