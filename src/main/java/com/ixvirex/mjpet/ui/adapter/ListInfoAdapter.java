/*
 * Turns book list entries into list rows showing cover, title, score, brief, author and category.
 * It uses the view-holder pattern to reuse inflated rows, and refreshData swaps the data set.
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
import com.ixvirex.mjpet.model.bean.IndexBean;
import com.ixvirex.mjpet.ui.activity.BooksLayout;

import java.util.List;

public class ListInfoAdapter extends BaseAdapter {
    private List<IndexBean.DataBean.ListBean> info;// 列表数据实体集合
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference and must not be null, because getCount, getItem and getView
     * read it without a check.
     */
    public ListInfoAdapter(Context context,
                         List<IndexBean.DataBean.ListBean> info) {
        mContext = context;
        this.info = info;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() { // 总个数
        return info.size();
    }

    @Override
    public IndexBean.DataBean.ListBean getItem(int position) { // position指定项
        return info.get(position);
    }

    @Override
    public long getItemId(int position) { // position指定项的id
        // Returning the position as the id means ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { // 每一项
        ViewHolder viewHolder = null;
        // Six child views are looked up once per inflated row and cached in a holder set as the
        // row's tag, so recycled rows read the holder back instead of searching the view tree
        // again.
        if (convertView == null) { // 缓存 convertView为空时重新生成View
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.good_book_item, null);// 绑定布局
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.book_icon);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.book_name);
            viewHolder.brief = (TextView) convertView
                    .findViewById(R.id.book_info);
            viewHolder.author = (TextView) convertView
                    .findViewById(R.id.book_author);
            viewHolder.category = (TextView) convertView
                    .findViewById(R.id.book_type);
            viewHolder.score = (TextView) convertView.findViewById(R.id.score);
            // 给item绑定数据
            convertView.setTag(viewHolder);
        } else { // 缓存
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Cover loads apply the request options held statically by BooksLayout, so every row is
        // loaded with the same settings.
        Glide.with(mContext).load(info.get(position).getCover()).apply(BooksLayout.options).into(viewHolder.icon);

        viewHolder.name.setText(info.get(position).getName());

        // The score is followed by the localized score_unit string, so a score of 8 renders as 8
        // followed directly by that unit text.
        viewHolder.score.setText(info.get(position).getScore()
        + mContext.getResources().getString(R.string.score_unit));

        // All text fields are rewritten on each call, so a recycled row never shows a previous
        // book's brief, author or category.
        viewHolder.brief.setText(info.get(position).getBrief());
        viewHolder.author.setText(info.get(position).getAuthor());
        viewHolder.category.setText(info.get(position).getCategory_name());

        return convertView;
    }



    class ViewHolder {
        private ImageView icon;        //图书封面
        private TextView name;        //图书名字
        private TextView score;        //图书评分
        private TextView brief; //图书简介
        private TextView author;    //图书作者
        private TextView category;    //图书类型
    }

    /**
     * Swaps in a new list and notifies observers, so visible rows rebind against it.
     */
    public void refreshData(List<IndexBean.DataBean.ListBean> initlist) {
        info = initlist;
        notifyDataSetChanged();
    }
}
