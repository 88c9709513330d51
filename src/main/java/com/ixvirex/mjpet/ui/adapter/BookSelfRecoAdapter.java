/*
 * Supplies a list view with recommended books, each row showing a cover image and a name. The
 * caller's list becomes the backing data. getView builds or reuses a row, fills it from the item
 * at that position, and loads the cover with Glide using the shared request options from
 * BooksLayout. refreshData swaps in another list and asks the attached view to redraw.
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

public class BookSelfRecoAdapter extends BaseAdapter {
  private List<RecoBooksBean.DataBean> info;
  private LayoutInflater mLayoutInflater;
  private Context mContext;

  public BookSelfRecoAdapter(Context context, List<RecoBooksBean.DataBean> list) {
    mContext = context;
    info = list;
    mLayoutInflater = LayoutInflater.from(context);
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
    // The id is only the position, so an id points at a different book once refreshData replaces
    // the list.
    return position;
  }


  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // A row is inflated and searched for its two child views only when no recycled row is offered.
    // A recycled row already carries its holder in its tag.
    if(convertView == null){
      convertView = mLayoutInflater.inflate(R.layout.bookself_reco_item,null);
      holder = new ViewHolder();

      holder.icon = (ImageView) convertView.findViewById(R.id.book_icon);
      holder.name = (TextView) convertView.findViewById(R.id.book_name);
      convertView.setTag(holder);
    }else{
      holder = (ViewHolder) convertView.getTag();
    }

    RecoBooksBean.DataBean item = getItem(position);

    holder.name.setText(item.getName());
    // Glide is bound to the constructor's context, and the load goes into the reused image view.
    Glide.with(mContext)
        .load(item.getCover())
        .apply(BooksLayout.options)
        .into(holder.icon);
    return convertView;
  }

  public void refreshData(List<RecoBooksBean.DataBean> newData){
    // The reference is kept as given, so later changes the caller makes to this list show up on
    // the next redraw.
    info = newData;
    notifyDataSetChanged();
  }

  private class ViewHolder{
    private ImageView icon;
    private TextView name;

  }
}
