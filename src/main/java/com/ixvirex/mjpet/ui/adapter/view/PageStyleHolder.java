/*
 * Binds one background swatch in the reading settings: onBind paints the item with the given
 * drawable and hides its check mark, and setChecked shows the mark, so an item stays marked only
 * until it is bound again.
 */
package com.ixvirex.mjpet.ui.adapter.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.ui.base.adapter.ViewHolderImpl;

/**
 * 阅读设置里的一个背景色块
 */
public class PageStyleHolder extends ViewHolderImpl<Drawable> {

    private View mReadBg;
    private ImageView mIvChecked;

    @Override
    public void initView() {
        mReadBg = findById(R.id.read_bg_view);
        mIvChecked = findById(R.id.read_bg_iv_checked);
    }

    @Override
    public void onBind(Drawable data, int pos) {
        mReadBg.setBackground(data);
        mIvChecked.setVisibility(View.GONE);
    }

    public void setChecked() {
        mIvChecked.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_read_bg;
    }
}
