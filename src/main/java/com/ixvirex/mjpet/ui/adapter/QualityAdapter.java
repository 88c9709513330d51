/*
 * Fills each book row from a category sub-list entry: name, author, brief and category name as
 * text, the cover loaded by Glide, and a row click that opens BookInfoActivity for that book.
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

public class QualityAdapter extends BaseQuickAdapter<CategorySubBean.CategorySubDataBean.CategorySubListBean, BaseViewHolder> {

    private Context mContext;
    public QualityAdapter(Context context ) {
        super(R.layout.quality_item_layout,null);
        mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, CategorySubBean.CategorySubDataBean.CategorySubListBean data, int position) {
        helper.setText(R.id.quality_title_textview,data.getName());
        ImageView mImageView = helper.getView(R.id.quality_imageview);
        Glide.with(mContext)
                .load(data.getCover())
                .into(mImageView);

        helper.setText(R.id.quality_author_textview,data.getAuthor());
        helper.setText(R.id.quality_desc_textview,data.getBrief());
        helper.setText(R.id.quality_categoryname_textview,data.getCategory_name());
        // A new listener is set on every bind so that the click uses this row's data, and on a
        // reused row it replaces the earlier item's listener.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BookInfoActivity.class);
                Bundle bundle = new Bundle();
                // Concatenation turns the id into a string, so an id of 42 is passed as "42" under
                // the key "bookId".
                bundle.putString("bookId",data.getId()+"");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
