/*
 * Displays read-history records in a RecyclerView, loading each cover with Glide and showing the
 * name and author from a list owned by the caller. Taps and long presses are passed, with the row
 * position, to the OnItemClickListener given at construction. removeItem deletes from that same
 * list before notifying the view.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.BookRecordBean;

import java.util.List;

public class ReadHistoryAdapter extends RecyclerView.Adapter<ReadHistoryAdapter.CustomViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The list is shared with the caller and is not copied. Its elements are cast to
     * BookRecordBean on bind, so an element of any other type fails there with ClassCastException.
     */
    private List mList;
    private OnItemClickListener mOnItemClickListener;

    private static final String TAG = "yy";
    public  interface  OnItemClickListener{
         void onItemClick(View view,int pos);
         void onItemLongClick(View view,int pos);
    }

    public ReadHistoryAdapter(Context context, List dataList, OnItemClickListener onItemClickListener) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = dataList;
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the backing list through an unchecked conversion, so changes made through it change
     * what the adapter shows.
     */
    public List<BookRecordBean> getData() {
        return mList;
    }

    public void removeItem(int position){
        mList.remove(position);
        notifyItemRemoved(position);
        // The full refresh rebinds the remaining rows so each click listener captures its new
        // position. With only notifyItemRemoved, rows after the removed one would keep reporting
        // their old index.
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_read_history, parent, false);
        return new CustomViewHolder(view);
    }

    /**
     * position is captured by both listeners at bind time, so it stays correct only until the list
     * changes without a rebind.
     */
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        BookRecordBean bean = (BookRecordBean) mList.get(position);
        Glide.with(mContext)
                .load(bean.getCover())
                .into(holder.icon);
        holder.name.setText(bean.getName());
        holder.author.setText(bean.getAuthor());

        holder.itemView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v,position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener(){

           @Override
           public boolean onLongClick(View v) {
               if(mOnItemClickListener != null){
                   mOnItemClickListener.onItemLongClick(v,position);
               }
               // Returning true consumes the long press, so no ordinary click is delivered for the
               // same touch.
               return true;
           }
       });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;
        TextView author;

        public CustomViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            author = (TextView) itemView.findViewById(R.id.author);
        }
    }

}
