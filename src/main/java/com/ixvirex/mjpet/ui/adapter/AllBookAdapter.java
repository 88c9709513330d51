/*
 * Binds book list entries to rows built from the all-book item layout. Entries with an empty or
 * null type show their name, cover, author, brief, category and score. Entries with any type hide
 * the row's layout and cover image. The stored Context loads covers through Glide and looks up the
 * score unit string.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.base.BaseQuickAdapter;
import com.ixvirex.mjpet.base.BaseViewHolder;
import com.ixvirex.mjpet.model.bean.AllBookBean;
import com.ixvirex.mjpet.ui.activity.BooksLayout;

public class AllBookAdapter extends BaseQuickAdapter<AllBookBean.AllBookDataBean.AllBookListBean, BaseViewHolder> {

    private Context mContext;

    public AllBookAdapter(Context context) {

        super(R.layout.all_book_item_layout, null);

        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AllBookBean.AllBookDataBean.AllBookListBean item, int position) {

        // TextUtils.isEmpty treats a null type the same as an empty one.
        if(TextUtils.isEmpty(item.getType())) {
            helper.setText(R.id.all_book_title_textview, item.getName());
            Glide.with(mContext).load(item.getCover()).apply(BooksLayout.options).into((ImageView) helper.getView(R.id.all_book_imageview));
            helper.setText(R.id.all_book_author_textview, item.getAuthor());
            helper.setText(R.id.all_book_desc_textview, item.getBrief());
            helper.setText(R.id.all_book_categoryname_textview, item.getCategory_name());
            // The score is joined directly to the unit string, with no separator.
            helper.setText(R.id.score, item.getScore()+mContext.getResources().getString(R.string.score_unit));
            // Visibility is restored for every normal entry because a recycled row may have been
            // hidden by a typed entry.
            helper.getView(R.id.all_book_layout).setVisibility(View.VISIBLE);
            helper.getView(R.id.all_book_imageview).setVisibility(View.VISIBLE);
        } else {
            // The row is hidden, not removed, so the entry keeps its position in the data.
            helper.getView(R.id.all_book_layout).setVisibility(View.GONE);
            helper.getView(R.id.all_book_imageview).setVisibility(View.GONE);
        }
    }





}
