/*
 * List adapter for catalog entries that shows only each entry's title and can flip the display
 * order. Rows reuse a holder kept in the view's tag. refreshData replaces the list. reverseItems
 * reverses the current list in place and toggles orderFlag before redrawing.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.CataLogBean;

import java.util.Collections;
import java.util.List;

public class CataLogAdapter extends BaseAdapter {
  /**
   * Starts true and flips on each reverseItems call. refreshData leaves it unchanged.
   */
  public boolean orderFlag = true;
  private List<CataLogBean.DataBean> info;
  private LayoutInflater mLayoutInflater;

  public CataLogAdapter(Context context, List<CataLogBean.DataBean> list) {
    info = list;
    mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public int getCount() {
    return info.size();
  }

  @Override
  public CataLogBean.DataBean getItem(int position) {
    return info.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = mLayoutInflater.inflate(R.layout.catalog_item, null);
      holder = new ViewHolder();
      holder.title = (TextView) convertView.findViewById(R.id.catalog_name);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    CataLogBean.DataBean item = getItem(position);

    holder.title.setText(item.getTitle());

    return convertView;
  }

  public void refreshData(List<CataLogBean.DataBean> newData) {
    info = newData;
    notifyDataSetChanged();
  }

  public void reverseItems() {
    // The reversal happens in place on the list object held here, which is the caller's list. For
    // example, titles [A, B, C] become [C, B, A], and orderFlag goes from true to false.
    Collections.reverse(info);
    orderFlag = !orderFlag;
    notifyDataSetChanged();
  }

  static class ViewHolder {
    public TextView title;
  }
}
