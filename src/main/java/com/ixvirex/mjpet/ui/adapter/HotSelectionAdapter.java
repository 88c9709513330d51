/*
 * Fills book rows from category list entries, loading each cover with Glide and opening
 * BookInfoActivity for the tapped book.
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

public class HotSelectionAdapter extends BaseQuickAdapter<CategorySubBean.CategorySubDataBean.CategorySubListBean, BaseViewHolder> {

    private Context mContext;

    public HotSelectionAdapter(Context context){
        super(R.layout.hot_selection_item_layout, null);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, final CategorySubBean.CategorySubDataBean.CategorySubListBean item, int position) {
        viewHolder.setText(R.id.hot_selection_title_textview, item.getName());
        // Glide is tied to the stored context and loads the item's cover, and the cast requires
        // hot_selection_imageview in the layout to be an ImageView.
        Glide.with(mContext).load(item.getCover()).into((ImageView)viewHolder.getView(R.id.hot_selection_imageview));
        viewHolder.setText(R.id.hot_selection_author_textview, item.getAuthor());
        viewHolder.setText(R.id.hot_selection_desc_textview, item.getBrief());
        viewHolder.setText(R.id.hot_selection_categoryname_textview, item.getCategory_name());

        // Each bind replaces the row's click listener, so a recycled row opens the book it
        // currently shows rather than an earlier one.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BookInfoActivity.class);
                Bundle bundle = new Bundle();
                // Appending an empty string turns the id into text stored under bookId, and the
                // bundle reaches the started activity as its extras.
                bundle.putString("bookId", item.getId() + "");
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }
}
