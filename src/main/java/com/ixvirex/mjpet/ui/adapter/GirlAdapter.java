/*
 * Shows one row per category entry in a RecyclerView, reading from the caller's list by reference.
 * Each row is inflated from girl_adapter_layout, and binding sets the entry's name and tags as
 * text and loads its image through Glide with options shared from BooksLayout. Tapping a row opens
 * CategorySubItemActivity with the entry's id and name as extras.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

/**
 * 女生模块的适配器
 */

public class GirlAdapter extends RecyclerView.Adapter<GirlAdapter.GirlHolder> {
    private Context mContext;
    private LayoutInflater inflater;

    private List<CategoryBean.DataBean.ListBean> mCategoryDataList;

    public GirlAdapter(Context mContext, List<CategoryBean.DataBean.ListBean> mCategoryDataList){
        this.mContext=mContext;
        // Built once from the constructor's context and reused for every inflated row.
        inflater=LayoutInflater.from(mContext);
        this.mCategoryDataList=mCategoryDataList;
    }
    @Override
    public GirlAdapter.GirlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself, while the parent
        // still supplies the layout params.
        View view = inflater.inflate(R.layout.girl_adapter_layout,parent,false);
        return new GirlHolder(view);
    }

    @Override
    public void onBindViewHolder(GirlAdapter.GirlHolder holder, final int position) {
        if(mCategoryDataList!=null){
            holder.titleView.setText(mCategoryDataList.get(position).getName());
            Glide.with(mContext).load(mCategoryDataList.get(position).getImage()).apply(BooksLayout.options).into(holder.imageView);
            holder.cataLog.setText(mCategoryDataList.get(position).getTags());
        }
        // Set on every bind, replacing the listener from the row's earlier use; it reads the entry
        // at the position captured for this bind.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, CategorySubItemActivity.class);
                Bundle bundle=new Bundle();
                bundle.putInt("id",mCategoryDataList.get(position).getId());
                bundle.putString("name",mCategoryDataList.get(position).getName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows the current size of the caller's list, so changes to it appear once the adapter
        // is notified.
        return mCategoryDataList.size();
    }


    /**
     * Looks up the row's views once per inflated view, so rebinding a recycled row needs no
     * further searches.
     */
    class GirlHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView titleView;
        RelativeLayout relativeLayout;
        TextView cataLog;
        public GirlHolder(View view) {
            super(view);
            imageView=(ImageView)view.findViewById(R.id.girl_imageview);
            titleView=(TextView)view.findViewById(R.id.girl_textview);
            relativeLayout=(RelativeLayout)view.findViewById(R.id.girl_relative);
            cataLog=(TextView)view.findViewById(R.id.catalog);
        }
    }
}
