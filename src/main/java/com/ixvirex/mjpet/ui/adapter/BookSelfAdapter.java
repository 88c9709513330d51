/*
 * Binds bookshelf rows from RecoBooksBean.DataBean items into a list widget, reusing inflated
 * bookself_item views through a ViewHolder stored as the row's tag. Each bind derives its display
 * states from two item values: the chapter value sets the unread marker, the chapter text and the
 * recommendation badge, and the type value sets whether a selection checkmark shows and whether it
 * is checked. refreshData replaces the backing list and redraws.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.RecoBooksBean;
import com.ixvirex.mjpet.ui.activity.BooksLayout;

import java.util.List;

public class BookSelfAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    private List<RecoBooksBean.DataBean> info;
    public BookSelfAdapter(Context context, List<RecoBooksBean.DataBean> data){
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
        // The position doubles as the id, so ids shift after refreshData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.bookself_item,
                    null);
            viewholder = new ViewHolder();
            viewholder.icon = (ImageView)  convertView.findViewById(R.id.book_icon);
            viewholder.name = (TextView)  convertView.findViewById(R.id.book_name);
            viewholder.chapter = (TextView)  convertView.findViewById(R.id.book_chapter);
            viewholder.checkout = (RelativeLayout)  convertView.findViewById(R.id.book_check);
            viewholder.checkoutimg = (ImageView)  convertView.findViewById(R.id.book_check_img);
            viewholder.unReader = (ImageView)  convertView.findViewById(R.id.unread);
            viewholder.recoimg  = (ImageView)  convertView.findViewById(R.id.book_self_reco_img);

            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }


        viewholder.name.setText(getItem(position).getName());
        Glide.with(mContext).load(getItem(position).getCover()).apply(BooksLayout.options).into(viewholder.icon);
        // A negative chapter counts as unread: the unread icon shows and a fixed unread text
        // replaces the chapter line. A chapter of 0 or more hides the icon, and the chapter number
        // is formatted into book_self_chapter.
        boolean flag = getItem(position).getChapter()<0;
        String chapterText = null;
        if(flag) {
            viewholder.unReader.setVisibility(View.VISIBLE);
            chapterText =  mContext.getResources().getString(R.string.bookshelf_unread);
        }else {
            viewholder.unReader.setVisibility(View.GONE);
            chapterText = String.format(mContext.getResources().getString(R.string.book_self_chapter),getItem(position).getChapter());
        }
        // 填充两行
        viewholder.chapter.setText(chapterText + "\n\n");


        // The first two branches both hide the badge, so it shows only when the chapter is below
        // -5. For example, -3 hides it and -6 shows it.
        if(getItem(position).getChapter()>=-1){
            viewholder.recoimg.setVisibility(View.GONE);
        }else if(getItem(position).getChapter()>=-5){
            viewholder.recoimg.setVisibility(View.GONE);

        }else{
            viewholder.recoimg.setVisibility(View.VISIBLE);

        }

        // Type 0 hides the check area. Any other type shows it, with the selected checkmark for
        // type 3 and the default checkmark for every other value.
        if(getItem(position).getType()==0){
            viewholder.checkout.setVisibility(View.GONE);
        }else{
            viewholder.checkoutimg.setImageResource(getItem(position).getType()==3 ? R.drawable.image_checkmark_select : R.drawable.image_checkmark_default);
            viewholder.checkout.setVisibility(View.VISIBLE);
        }


        return convertView;
    }



    public void refreshData(List<RecoBooksBean.DataBean> info) {
        this.info = info;
        this.notifyDataSetChanged();
    }
    /**
     * Child views of one row, looked up once at inflation and reused on every later bind of that
     * row.
     */
    static class ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView chapter;
        private RelativeLayout checkout;
        private ImageView checkoutimg;
        private ImageView unReader;
        private ImageView recoimg;




    }
}
