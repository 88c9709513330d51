/*
 * Feeds a GridView with book entries from an IndexBean list; each cell shows a Glide-loaded cover,
 * the name and a popularity figure. Cells are recycled through convertView, and a ViewHolder kept
 * in the view's tag avoids repeated findViewById lookups. refreshData swaps in a new list and
 * redraws the grid.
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

/**
 * 描述:用于为GridView提供数据
 */
public class RecoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<IndexBean.DataBean.ListBean> info;
    public RecoAdapter(Context mContext,List<IndexBean.DataBean.ListBean> info) {
        this.mContext = mContext;
        this.info = info;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public int getCount() {
        return info.size();
    }

    public IndexBean.DataBean.ListBean getItem(int position) {
        return info.get(position);
    }

    /**
     * The position doubles as the id, so ids do not stay with an item across refreshData.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled cell is available. The new cell stores its holder
        // as its tag, and the else branch reads it back from there.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.reco_gridview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.reco_icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.reco_text);
            viewHolder.popularity = (TextView) convertView.findViewById(R.id.popularity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Glide.with(mContext)
                .load(info.get(position).getCover())
                .apply(BooksLayout.options)
                .into(viewHolder.icon);
        viewHolder.name.setText(info.get(position).getName() + "\n");
        // Counts below 10000 are shown as they are, followed by popularity_unit_2. Larger counts
        // are divided by 10000.0 and followed by popularity_unit_1: for example, 25000 becomes
        // "2.5" plus that unit, while 9999 stays "9999".
        if(info.get(position).getPopularity() < 10000){
            viewHolder.popularity.setText(info.get(position).getPopularity()+mContext.getResources().getString(R.string.popularity_unit_2));
        }else{
            viewHolder.popularity.setText(info.get(position).getPopularity() / 10000.0 +mContext.getResources().getString(R.string.popularity_unit_1));
        }
        return convertView;
    }

    public void refreshData(List<IndexBean.DataBean.ListBean> info){
        // Replaces the list reference without copying it, so later changes to the passed list
        // appear on the next redraw.
        this.info = info;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView popularity;
    }

}
