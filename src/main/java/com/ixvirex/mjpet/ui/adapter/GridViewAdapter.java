/*
 * Supplies the cells of a grid of IndexBean list entries. Each cell shows a cover image, loaded by
 * Glide with the shared BooksLayout.options, and the entry's name. Cells are recycled through a
 * ViewHolder kept in the view tag. refreshData replaces the list and triggers a redraw.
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

public class GridViewAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mLayoutInflater;


    /**
     * Typed list, so getItem can return the bean directly without a cast.
     */
    private List<IndexBean.DataBean.ListBean> info;

    public GridViewAdapter(Context context, List<IndexBean.DataBean.ListBean> info) {

        this.mContext = context;
        this.info = info;
        mLayoutInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {

        return info.size();
    }

    @Override
    public IndexBean.DataBean.ListBean getItem(int position) {

        return info.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids change whenever refreshData alters the list.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        // Inflates and looks up the two child views only for a new cell; a recycled cell takes its
        // holder back from the tag.
        if (view == null) {

            view = mLayoutInflater.inflate(R.layout.gridview_item, null);

            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.reco_icon);
            viewHolder.name = (TextView) view.findViewById(R.id.reco_text);

            view.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) view.getTag();
        }


        // Loading into a reused ImageView makes Glide replace any earlier request on that view, so
        // a fast scroll does not leave an old cover in place.
        Glide.with(mContext).load(info.get(position).getCover()).apply(BooksLayout.options).into(viewHolder.icon);


        // A newline is appended to every name, e.g. "Cat" becomes "Cat\n", which adds an empty
        // line after the text.
        viewHolder.name.setText(info.get(position).getName() + "\n");


        return view;
    }

    /**
     * Replaces the list reference itself and notifies the grid so it redraws with the new entries.
     */
    public void refreshData(List<IndexBean.DataBean.ListBean> info) {

        this.info = info;
        notifyDataSetChanged();
    }

    /**
     * Inner, non-static holder; the outer adapter can read its private fields directly.
     */
    class ViewHolder {
        private ImageView icon;
        private TextView name;


    }

}
