/*
 * A RecyclerView adapter that lays out an optional header row, then one row per item in mData,
 * then an optional load-more footer row. getItemCount and getItemViewType derive positions from
 * getHeaderLayoutCount and getLoadMoreViewCount, so every notify call computes its positions from
 * those same counts. Binding the last row runs autoLoadMore, which moves the footer to LOADING and
 * calls the listener once. The owner then ends the request with loadMoreComplete, loadMoreFail or
 * loadMoreEnd, which update the footer state and rebind the footer row. Subclasses supply convert,
 * which receives each data item with its index in mData.
 */
package com.ixvirex.mjpet.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.ixvirex.mjpet.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 精简版的 BRVAH BaseQuickAdapter：一个头部、加载更多的底部，convert 带数据位置
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * These are the view types for the header and footer rows; data rows use 0, so both must stay
     * distinct from 0 and from each other.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int LOADING_VIEW = 0x00000222;

    //加载更多的状态
    private static final int STATUS_DEFAULT = 1;
    /**
     * Footer states: DEFAULT is idle and lets autoLoadMore fire, LOADING shows the spinner, FAIL
     * shows the retry view and END shows the no-more view.
     */
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_FAIL = 3;
    private static final int STATUS_END = 4;

    protected int mLayoutResId;
    /**
     * Never null, because the constructor and setNewData both replace null with an empty list; a
     * list passed in is held by reference, not copied.
     */
    protected List<T> mData;

    /**
     * Created on the first addHeaderView call, and counts as a single adapter row however many
     * views it holds.
     */
    private LinearLayout mHeaderLayout;
    private RecyclerView mRecyclerView;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    /**
     * mLoadMoreEnable switches the footer on or off, mNextLoadEnable turns false after
     * loadMoreEnd, and mLoading blocks a second request until complete, fail or end clears it.
     */
    private boolean mLoadMoreEnable = false;
    private boolean mNextLoadEnable = false;
    private boolean mLoading = false;
    /**
     * When this is true and mNextLoadEnable is false, the footer row disappears instead of showing
     * the END state.
     */
    private boolean mLoadMoreEndGone = false;
    private int mLoadMoreStatus = STATUS_DEFAULT;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item, int position);

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Registering a listener also turns load-more on; while the listener is null,
     * getLoadMoreViewCount stays 0.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        // The load-more state is reset only when a listener exists, so a new list starts with an
        // idle footer that can request again.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            mLoading = false;
            mLoadMoreStatus = STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        // The inserted range starts after the old items and the header. For example, with a header
        // and 5 old items, adding 3 notifies positions 6 to 8.
        notifyItemRangeInserted(mData.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        //原来没有数据时底部也是新出现的
        if (mData.size() == newData.size()) {
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        // An index outside mData returns null rather than throwing, so convert can receive null.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        // Only the first child adds a row; later headers grow the existing row in place.
        if (mHeaderLayout.getChildCount() == 1) {
            notifyItemInserted(0);
        }
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    // ---------- 加载更多 ----------

    private int getLoadMoreViewCount() {
        // The footer exists only with a listener, enabled load-more and at least one item, and it
        // is hidden after loadMoreEnd(true). Example: a listener, 10 items and a header give a
        // count of 1 and a footer at position 11.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreEndGone) {
            return 0;
        }
        if (mData.size() == 0) {
            return 0;
        }
        return 1;
    }

    private int getLoadMoreViewPosition() {
        // The footer sits directly after the header and the data, for example position 11 for 1
        // header and 10 items.
        return getHeaderLayoutCount() + mData.size();
    }

    public void setEnableLoadMore(boolean enable) {
        // The counts before and after the change decide whether the footer row is removed,
        // inserted or left alone.
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                notifyItemRemoved(getLoadMoreViewPosition());
            }
        } else if (newLoadMoreCount == 1) {
            // A footer that reappears starts idle, so it can trigger a request again.
            mLoadMoreStatus = STATUS_DEFAULT;
            notifyItemInserted(getLoadMoreViewPosition());
        }
    }

    public void loadMoreComplete() {
        // Without a footer row there is no state to reset and no row to refresh.
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = true;
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * @param gone true 时不显示“没有更多”的底部
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;
        // The flags are set before notifyItemRemoved so that getItemCount already excludes the
        // footer when RecyclerView checks the removal.
        mLoadMoreEndGone = gone;
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            mLoadMoreStatus = STATUS_END;
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoading = false;
        mLoadMoreStatus = STATUS_FAIL;
        notifyItemChanged(getLoadMoreViewPosition());
    }

    //滑到底部（底部被绑定）时请求下一页
    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // Only the last adapter position, which is the footer, can trigger a request; for example,
        // with 12 rows only position 11 passes.
        if (position < getItemCount() - 1) {
            return;
        }
        // Requests start only from DEFAULT, so rebinding a footer that is LOADING, FAIL or END
        // asks for nothing more.
        if (mLoadMoreStatus != STATUS_DEFAULT) {
            return;
        }
        // The state becomes LOADING before the listener runs, so the bind that follows shows the
        // spinner.
        mLoadMoreStatus = STATUS_LOADING;
        if (!mLoading) {
            mLoading = true;
            if (mRecyclerView != null) {
                // The request is posted to the RecyclerView, so it runs after the current bind
                // returns rather than inside it.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                });
            } else {
                mRequestLoadMoreListener.onLoadMoreRequested();
            }
        }
    }

    // ---------- RecyclerView.Adapter ----------

    @Override
    public int getItemCount() {
        // For example, 1 header, 10 items and a footer give 12 rows.
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            return HEADER_VIEW;
        }
        // Data rows all share view type 0, whatever the item.
        if (position - numHeaders < mData.size()) {
            return 0;
        }
        return LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            // A view can have only one parent, so the shared header layout is detached from any
            // earlier holder before it is wrapped again.
            ViewParent headerParent = mHeaderLayout.getParent();
            if (headerParent instanceof ViewGroup) {
                ((ViewGroup) headerParent).removeView(mHeaderLayout);
            }
            return createBaseViewHolder(mHeaderLayout);
        } else if (viewType == LOADING_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.brvah_quick_view_load_more, parent, false);
            // A tap on the fail view returns the state to DEFAULT and rebinds the footer. Since
            // loadMoreFail cleared mLoading, that bind's autoLoadMore sends a new request.
            view.findViewById(R.id.load_more_load_fail_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击重试
                    if (mLoadMoreStatus == STATUS_FAIL) {
                        mLoadMoreStatus = STATUS_DEFAULT;
                        notifyItemChanged(getLoadMoreViewPosition());
                    }
                }
            });
            return createBaseViewHolder(view);
        }
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // Builds a plain BaseViewHolder and casts it to K without a check; overriding this method
        // is how a narrower K supplies its own holder type.
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // autoLoadMore runs before the footer views are set, so a request started by this bind
        // already shows as LOADING.
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
                break;
            case LOADING_VIEW:
                holder.getView(R.id.load_more_loading_view).setVisibility(mLoadMoreStatus == STATUS_LOADING ? View.VISIBLE : View.GONE);
                holder.getView(R.id.load_more_load_fail_view).setVisibility(mLoadMoreStatus == STATUS_FAIL ? View.VISIBLE : View.GONE);
                holder.getView(R.id.load_more_load_end_view).setVisibility(mLoadMoreStatus == STATUS_END ? View.VISIBLE : View.GONE);
                break;
            default:
                // The header offset is removed, so convert sees indexes into mData.
                int dataPosition = position - getHeaderLayoutCount();
                convert(holder, getItem(dataPosition), dataPosition);
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that autoLoadMore can post the listener call onto this view.
        mRecyclerView = recyclerView;
    }
}
