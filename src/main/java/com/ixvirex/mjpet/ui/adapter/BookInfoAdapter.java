/*
 * Feeds a list widget with recommended-book rows from a list of RecoBooksBean.DataBean. getView
 * inflates book_info_reco_item only when no recycled row is offered, caches its child views in a
 * ViewHolder kept as the row's tag, and then fills cover, name, brief, author, category and score
 * from the item at that position. refreshData swaps in a whole new backing list and asks the
 * widget to redraw.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.RecoBooksBean;
import com.ixvirex.mjpet.ui.activity.BooksLayout;

import java.util.List;

public class BookInfoAdapter extends BaseAdapter{

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    /**
     * Backing list read on every row bind. It is held by reference, not copied, so changes the
     * owner makes to it appear on the next redraw.
     */
    private List<RecoBooksBean.DataBean> info;
    public BookInfoAdapter(Context context, List<RecoBooksBean.DataBean> data){
        mContext = context;
        info = data;
        mLayoutInflater =  LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return info.size();
    }

    @Override
    public RecoBooksBean.DataBean getItem(int position) {
        return info.get(position);
    }



    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id is not tied to a book and changes after
        // refreshData reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        // A null convertView means there is no recycled row, so only then are the layout inflation
        // and view lookups done. Later binds read the cached holder back from the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.book_info_reco_item,
                    null);
            viewholder = new ViewHolder();
            viewholder.icon = (ImageView)  convertView.findViewById(R.id.book_icon);
            viewholder.name = (TextView)  convertView.findViewById(R.id.book_name);
            viewholder.brief = (TextView)  convertView.findViewById(R.id.book_info);

            viewholder.author = (TextView)  convertView.findViewById(R.id.book_author);
            viewholder.category = (TextView)  convertView.findViewById(R.id.book_type);
            viewholder.score = (TextView)  convertView.findViewById(R.id.score);


            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }


        Glide.with(mContext).load(info.get(position).getCover()).apply(BooksLayout.options).into(viewholder.icon);
        viewholder.name.setText(info.get(position).getName());
        viewholder.brief.setText(info.get(position).getBrief());


        viewholder.author.setText(info.get(position).getAuthor());
        viewholder.category.setText(info.get(position).getCategory_name());
        // The score text is the raw score value with the score_unit string appended directly, with
        // no separator.
        viewholder.score.setText(info.get(position).getScore()+mContext.getResources().getString(R.string.score_unit));

        return convertView;
    }



    public void refreshData(List<RecoBooksBean.DataBean> info) {
        this.info = info;
        this.notifyDataSetChanged();
    }
    static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView brief;
        public TextView category;
        public TextView author;
        public TextView score;

    }
}
