/*
 * Binds category sub-list entries to the goddess handbook items. Each item shows the entry's name
 * and a cover image that Glide loads from the entry's cover URL. Tapping an item opens
 * BookInfoActivity for that entry's id.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.base.BaseQuickAdapter;
import com.ixvirex.mjpet.base.BaseViewHolder;
import com.ixvirex.mjpet.model.bean.CategorySubBean;
import com.ixvirex.mjpet.ui.activity.BookInfoActivity;

/**
 * 女神手册的适配器类
 */

public class GoddessHandbookAdapter extends BaseQuickAdapter<CategorySubBean.CategorySubDataBean.CategorySubListBean,
        BaseViewHolder>{
    private Context mContext;

    public GoddessHandbookAdapter(Context mContext) {
        // Passes the item layout to the base adapter and starts with no data.
        super(R.layout.goddess_handbook_item_layout,null);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, final CategorySubBean.CategorySubDataBean.CategorySubListBean
            data, int position) {
        holder.setText(R.id.goddess_handbook_textview,data.getName());
        Glide.with(mContext).load(data.getCover()).into((ImageView) holder.getView(R.id.goddess_handbook_imageview));
        // The listener is set again on every bind, replacing the one left on a recycled view, so a
        // tap always uses the entry bound last.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, BookInfoActivity.class);
                Bundle bundle=new Bundle();
                // The id is turned into text by string concatenation under the key "bookId", e.g.
                // id 42 becomes "42".
                bundle.putString("bookId",data.getId()+"");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
