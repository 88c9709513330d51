/*
 * An item touch listener that passes every RecyclerView touch event to a GestureDetector and never
 * consumes any, so scrolling is unaffected. A single tap finds the child under the finger and maps
 * it to its adapter position. It skips the header and load-more rows, and reports the data index
 * to onItemClick, which subclasses override.
 */
package com.ixvirex.mjpet.interfaces;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ixvirex.mjpet.base.BaseQuickAdapter;

/**
 * RecyclerView 条目点击（BRVAH SimpleClickListener 的做法）：用手势识别单击，回调数据位置（不含头部）
 */
public class OnBaseItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector is created on the first intercepted event because that is when the
        // RecyclerView, and so its context, becomes available.
        if (mGestureDetector == null) {
            mRecyclerView = rv;
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    performItemClick(e);
                    // Returning false leaves the tap unconsumed; the click has already been
                    // dispatched.
                    return false;
                }
            });
        }
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private void performItemClick(MotionEvent e) {
        View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null || !(mRecyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) mRecyclerView.getAdapter();
        int position = mRecyclerView.getChildViewHolder(child).getAdapterPosition();
        // A holder that has no current adapter position gives no click.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int type = adapter.getItemViewType(position);
        //头部和加载更多不算条目
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
            return;
        }
        // The header offset is subtracted, so with a header, adapter position 3 is reported as
        // data index 2.
        onItemClick(adapter, child, position - adapter.getHeaderLayoutCount());
    }

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
