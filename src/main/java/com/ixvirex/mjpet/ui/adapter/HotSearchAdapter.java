/*
 * Binds ranked hot-search entries into rows. The first three ranks get their own background, every
 * row shows its 1-based rank and name, and taps are passed to a listener the host registers
 * through setOnSearchClickListener.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.base.BaseQuickAdapter;
import com.ixvirex.mjpet.base.BaseViewHolder;
import com.ixvirex.mjpet.model.bean.HotSearchBean;

public class HotSearchAdapter extends BaseQuickAdapter<HotSearchBean.HotDataBean, BaseViewHolder> {

    private Context mContext;
    private OnSearchClickListener mOnSearchClickListener;

    public HotSearchAdapter(Context context){
        super(R.layout.hot_search_item_layout, null);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final HotSearchBean.HotDataBean item, int position) {
        // Positions 0, 1 and 2 each have a dedicated background, and every later position falls
        // back to the shared one, so a recycled row that once held a top-three entry is reset.
        if(position == 0){
            viewHolder.setBackgroundRes(R.id.hot_search_relative, R.drawable.hot_first_bg);
        }else if(position == 1){
            viewHolder.setBackgroundRes(R.id.hot_search_relative, R.drawable.hot_search_second_bg);
        }else if(position == 2){
            viewHolder.setBackgroundRes(R.id.hot_search_relative, R.drawable.hot_search_thrid_bg);
        }else{
            viewHolder.setBackgroundRes(R.id.hot_search_relative, R.drawable.hot_search_bg);
        }
        // The rank is shown 1-based, so position 0 displays 1 and position 9 displays 10.
        viewHolder.setText(R.id.hot_search_num, String.valueOf(position + 1));
        viewHolder.setText(R.id.hot_search_title_textview, item.getName());
        // A new listener is set on every bind, so a reused row reports the item it currently
        // shows. The field is read at click time, so a listener registered after binding still
        // works, and taps made before any registration are dropped.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnSearchClickListener != null){
                    mOnSearchClickListener.onClick(viewHolder, item, position);
                }
            }
        });
    }

    public void setOnSearchClickListener(OnSearchClickListener onSearchClickListener){
        mOnSearchClickListener = onSearchClickListener;
    }

    public interface OnSearchClickListener{
        public void onClick(BaseViewHolder viewHolder, HotSearchBean.HotDataBean hotDataBean, int position);
    }
}
