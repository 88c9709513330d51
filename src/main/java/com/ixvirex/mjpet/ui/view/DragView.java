/*
 * Floating ad badge: a 60dp image with an 18dp close icon at the top-right, reporting taps on
 * either through one listener and following the finger when dragged. A touch starts as an ordinary
 * click for the children. Once a move passes the touch slop, the container takes over the gesture
 * and moves itself, clamped inside its parent.
 */
package com.ixvirex.mjpet.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixvirex.mjpet.utils.OnDragViewClickListener;

/**
 * 悬浮广告：图片 + 右上角关闭按钮，可以用手指拖动
 */
public class DragView extends FrameLayout {

    private ImageView mImageView;
    private OnDragViewClickListener mListener;
    private int mTouchSlop;
    /**
     * Raw screen coordinates: the down point decides when a drag starts, and the last point gives
     * the step for each move.
     */
    private float mDownX, mDownY, mLastX, mLastY;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;

        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // At density 3 this is 180px square with 24px top and right margins.
        LayoutParams imageLp = new LayoutParams((int) (60 * density), (int) (60 * density));
        imageLp.setMargins(0, (int) (8 * density), (int) (8 * density), 0);
        addView(mImageView, imageLp);

        ImageView closeView = new ImageView(context);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeView, new LayoutParams((int) (18 * density), (int) (18 * density), Gravity.TOP | Gravity.RIGHT));

        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDragViewListener("pic", "");
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDragViewListener("delete", "");
                }
            }
        });
    }

    public void SetClickListener(OnDragViewClickListener listener) {
        mListener = listener;
    }

    public void setImage(Context context, String url) {
        Glide.with(context).load(url).into(mImageView);
    }

    //移动超过 touchSlop 就当作拖动，不再把事件交给图片/关闭按钮
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = mLastX = ev.getRawX();
            mDownY = mLastY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return Math.abs(ev.getRawX() - mDownX) > mTouchSlop || Math.abs(ev.getRawY() - mDownY) > mTouchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            ViewGroup parent = (ViewGroup) getParent();
            // Moves by the finger's step since the last event. The first step after interception
            // is measured from the down point, so the slop distance is not lost.
            float x = getX() + ev.getRawX() - mLastX;
            float y = getY() + ev.getRawY() - mLastY;
            // Clamped to the parent: a parent 1080 wide and this view 200 wide give x between 0
            // and 880.
            setX(Math.max(0, Math.min(x, parent.getWidth() - getWidth())));
            setY(Math.max(0, Math.min(y, parent.getHeight() - getHeight())));
        }
        mLastX = ev.getRawX();
        mLastY = ev.getRawY();
        // Consumes every event, so a drag that starts on this container's own background also
        // moves it.
        return true;
    }
}
