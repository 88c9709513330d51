/*
 * Drives a RecyclerView whose single list mixes book entries and TTNativeExpressAd express ads,
 * with one loading footer after the last entry. getItemViewType picks the footer for the slot one
 * past the list, the ad type for ad objects and the data type otherwise; onCreateViewHolder and
 * onBindViewHolder branch on that. addNormalData, clearNormalData and addAdToPosition change the
 * list without notifying, so callers must trigger a refresh themselves, while removeADView
 * notifies on its own. Each bound ad has its position written into the map given to
 * setAdViewPositionMap, which must be set before any ad row is bound.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.AllBookBean;
import com.ixvirex.mjpet.ui.activity.BooksLayout;

import java.util.List;
import java.util.Map;

public class BookItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and handed back to onCreateViewHolder.
     */
    private static final int TYPE_DATA = 0;
    private static final int TYPE_AD = 1;
    private static final int TYPE_FOOTER = 2;
    private Context context;
    private List<Object> dataList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Caller-owned map in which onBindViewHolder records, for each ad, the position at which it
     * was last bound.
     */
    private Map<TTNativeExpressAd, Integer> mAdViewPositionMap;
    public void setItemOnClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public void setAdViewPositionMap(Map<TTNativeExpressAd, Integer> map) {
        this.mAdViewPositionMap = map;
    }



    /**
     * The list is kept by reference and changed in place by the add, clear and remove methods, so
     * it must be a modifiable list.
     */
    public BookItemAdapter(Context context, List dataList) {
        this.context = context;
        this.dataList = dataList;
    }
    public void clearNormalData() {
        dataList.clear();
    }
    public void addNormalData(List data) {
        Log.i("yy", "addNormalData-->before dataList.size()=" + dataList.size() + ",addData.size()=" + data.size());
        dataList.addAll(data);
        Log.i("yy", "addNormalData-->after dataList.size()=" + dataList.size());
    }
    /**
     * Inserts before the given index and shifts later entries down. An index equal to the size is
     * rejected, so an ad cannot become the last entry this way. A null ad is ignored.
     */
    public void addAdToPosition(int position, TTNativeExpressAd ad) {
        if (position < 0 || position >= dataList.size())
            return;

        if (ad != null) {
            dataList.add(position, ad);
        }
    }

    /**
     * Removes the entry at position, then notifies the removal and a change over the remaining
     * rows so that they rebind with their new positions.
     */
    public void removeADView(int position, TTNativeExpressAd ad) {
        dataList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, dataList.size() - 1);
    }
    /**
     * Bounds-checked lookup: the footer slot (index equal to the size) and any out-of-range index
     * return null instead of throwing.
     */
    public Object getItem(int position) {
        if (position >= 0 && position < dataList.size()) {
            return dataList.get(position);
        }
        return null;
    }
    /**
     * Footer row with three state views (loading, load end and network error). setData shows at
     * most one of them.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View mLoadingViewstubstub;
        View mEndViewstub;
        View mNetworkErrorViewstub;
        public FooterViewHolder(View itemView) {
            super(itemView);
            mLoadingViewstubstub = itemView.findViewById(R.id.load_more_loading_view);
            mEndViewstub = itemView.findViewById(R.id.load_more_load_end_view);
            mNetworkErrorViewstub = itemView.findViewById(R.id.load_more_load_fail_view);
        }
        // 1: normal, 2: loading, 3: network error, 4: end
        public void setData(int i) {
            Log.d("TAG", "reduAdapter" + i);
            switch (i) {
                case 2:
                    setAllGone();
                    mLoadingViewstubstub.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    setAllGone();
                    mNetworkErrorViewstub.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    setAllGone();
                    mEndViewstub.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    setAllGone();
                    break;
                default:
                    break;
            }
        }
        /**
         * The null checks let the footer work with a layout that lacks one of the three views.
         */
        void setAllGone() {
            if (mLoadingViewstubstub != null) {

                mLoadingViewstubstub.setVisibility(View.GONE);
            }
            if (mEndViewstub != null) {
                mEndViewstub.setVisibility(View.GONE);
            }
            if (mNetworkErrorViewstub != null) {
                mNetworkErrorViewstub.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the footer holder created most recently, so the owner can switch the footer state
     * through setData. It is replaced each time a footer holder is created.
     */
    public FooterViewHolder mFooterHolder;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_FOOTER) {

            View view = LayoutInflater.from(context).inflate(R.layout.brvah_quick_view_load_more, parent, false);
            mFooterHolder = new FooterViewHolder(view);
            return mFooterHolder;
        } else if (viewType == TYPE_AD) {
            //模板广告使用的是AdViewHolder
            View view = LayoutInflater.from(context).inflate(R.layout.
                    item_express_ad, parent, false);
            return new AdViewHolder(view);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout
                    .all_book_item_layout, parent, false);
            return new NormalViewHolder(view);
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            // The cast holds because AdViewHolder is created only for positions whose entry is a
            // TTNativeExpressAd.
            TTNativeExpressAd ad = (TTNativeExpressAd) dataList.get(position);
            mAdViewPositionMap.put(ad, position);
            View adView = ad.getExpressAdView();
            // If the container already shows this ad's view, the bind does nothing more. Otherwise
            // the old content is cleared and the ad view is detached from any previous parent
            // first, because an Android View can have only one parent and addView would throw.
            if (adHolder.container.getChildCount() > 0 && adHolder.container.getChildAt(0) == adView) {
                //do nothing;
            } else {
                if (adHolder.container.getChildCount() > 0) {
                    adHolder.container.removeAllViews();
                }
                if (adView != null && adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adHolder.container.addView(adView);
            }
        } else if (holder instanceof NormalViewHolder) {
            final NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            final AllBookBean.AllBookDataBean.AllBookListBean item = (AllBookBean.AllBookDataBean.AllBookListBean) dataList.get(position);
            normalViewHolder.title.setText(item.getName());
            Glide.with(context).load(item.getCover()).apply(BooksLayout.options).into(normalViewHolder.cover);
            normalViewHolder.author.setText(item.getAuthor());
            normalViewHolder.desc.setText(item.getBrief());
            normalViewHolder.category.setText(item.getCategory_name());
            normalViewHolder.score.setText(item.getScore()+context.getResources().getString(R.string.score_unit));
            normalViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position is read at click time rather than captured at bind time,
                        // because ads inserted or removed later shift the rows.
                        mOnItemClickListener.onItemClick(v, normalViewHolder.getAdapterPosition());
                    }
                }
            });
        }
    }
    @Override
    public int getItemViewType(int position) {

        // The index equal to the list size is the extra slot added by getItemCount, so it is
        // always the footer. For example, with 10 entries, position 10 is the footer.
        if(position==dataList.size()){ //footview

            return TYPE_FOOTER;
        }else{
            if (dataList.get(position) instanceof TTNativeExpressAd) {
                return TYPE_AD;
            } else {
                return TYPE_DATA;
            }
        }
    }
    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the footer still shows when the list is empty.
        return dataList.size() + 1;
    }

    //模板广告ViewHolder
    static class AdViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public AdViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.express_ad_container);
        }
    }
    //普通信息流的ViewHolder
    static class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView desc;
        public ImageView cover;
        public TextView title;
        public TextView score;
        public TextView category;
        public TextView author;

        NormalViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.all_book_imageview);
            title = itemView.findViewById(R.id.all_book_title_textview);
            score = itemView.findViewById(R.id.score);
            desc = itemView.findViewById(R.id.all_book_desc_textview);
            author = itemView.findViewById(R.id.all_book_author_textview);
            category = itemView.findViewById(R.id.all_book_categoryname_textview);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
