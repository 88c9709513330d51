/*
 * Supplies a grid of icon cells, each an image loaded through Glide above a name, from a list the
 * caller passes in and may later swap through refreshData.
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
import com.ixvirex.mjpet.model.bean.IconBean;

import java.util.List;

public class IconAdapter extends BaseAdapter {
    private List<IconBean.DataBean> info;// 图标数据实体集合
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The list must not be null, since getCount, getItem and getView read it directly, and it is
     * held by reference, not copied.
     */
    public IconAdapter(Context context, List<IconBean.DataBean> info) {
        mContext = context;
        this.info = info;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() { // 总个数
        return info.size();
    }

    @Override
    public IconBean.DataBean getItem(int position) { // position指定项
        return info.get(position);
    }

    @Override
    public long getItemId(int position) { // position指定项的id
        // Ids are just positions, so an id does not stay tied to an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) { // 每一项
        ViewHolder viewHolder = null;
        // A cell is inflated and its two views looked up only the first time, and the holder
        // stored as the tag lets recycled cells skip findViewById.
        if (convertView == null) { // 缓存 convertView为空时重新生成View
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.type_gridview_item,
                    null);// 绑定布局
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.gvimg);
            viewHolder.name = (TextView) convertView.findViewById(R.id.gvtext);
            // 给item绑定数据
            convertView.setTag(viewHolder);
        } else { // 缓存
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Image and name are set on every call, including for recycled cells, so nothing from a
        // previous position survives.
        Glide.with(mContext).load(info.get(position).getImage()).into(viewHolder.icon);
        viewHolder.name.setText(info.get(position).getName());

        return convertView;
    }



    class ViewHolder {
        private ImageView icon; //图标 gvimg
        private TextView name; //图标名 gvtext
    }

    /**
     * Replaces the backing list reference and asks attached views to redraw, using the new list
     * exactly as given.
     */
    public void refreshData(List<IconBean.DataBean> initlist) {
        info = initlist;
        notifyDataSetChanged();
    }
}
