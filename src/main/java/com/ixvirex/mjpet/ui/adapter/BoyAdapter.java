/*
 * Binds category entries into RecyclerView rows that show an image, a name and tags, and opens
 * CategorySubItemActivity when a row is tapped. onCreateViewHolder inflates boy_adapter_layout,
 * and BoyHolder looks up its four views once per row. onBindViewHolder fills those views from the
 * list entry at the position and sets a click listener that passes that entry's id and name as the
 * "id" and "name" extras. The list given to the constructor is the only data source, and
 * getItemCount returns its size.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.CategoryBean;
import com.ixvirex.mjpet.ui.activity.BooksLayout;
import com.ixvirex.mjpet.ui.activity.CategorySubItemActivity;

import java.util.List;

public class BoyAdapter extends RecyclerView.Adapter<BoyAdapter.BoyHolder> {
  private LayoutInflater inflater;
  private List<CategoryBean.DataBean.ListBean> mCategoryDataList;
  private Context mContext;

  public BoyAdapter(Context context, List<CategoryBean.DataBean.ListBean> list) {
    mContext = context;
    inflater = LayoutInflater.from(context);
    mCategoryDataList = list;
  }

  @Override
  public BoyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing the parent with attachToRoot false lets the row take its layout params from the
    // RecyclerView, while the RecyclerView itself attaches the row.
    View view = inflater.inflate(R.layout.boy_adapter_layout, parent, false);
    return new BoyHolder(view);
  }

  @Override
  public void onBindViewHolder(BoyHolder holder, final int position) {
    if (mCategoryDataList != null) {
      holder.titleView.setText(mCategoryDataList.get(position).getName());
      Glide.with(mContext).load(mCategoryDataList.get(position).getImage()).apply(BooksLayout.options).into(holder.imageView);
      holder.cataLog.setText(mCategoryDataList.get(position).getTags());

    }
    // A new listener is set on every bind, so a recycled holder opens the entry for the position
    // it was most recently bound to.
    holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The activity is started from the context given to the constructor.
        Intent intent = new Intent(mContext, CategorySubItemActivity.class);
        intent.putExtra("id", mCategoryDataList.get(position).getId());
        intent.putExtra("name", mCategoryDataList.get(position).getName());
        mContext.startActivity(intent);
      }
    });
  }

  @Override
  public int getItemCount() {
    return mCategoryDataList.size();
  }

  /**
   * Holds the looked-up child views so that binding does not search the row again.
   */
  class BoyHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView titleView;
    RelativeLayout relativeLayout;
    TextView cataLog;

    public BoyHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.boy_imageview);
      titleView = itemView.findViewById(R.id.boy_textview);
      relativeLayout = itemView.findViewById(R.id.boy_relative);
      cataLog = itemView.findViewById(R.id.catalog);
    }
  }
}
