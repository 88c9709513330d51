// Stand-in for BGABanner (cn.bingoogolapple.bgabanner), which the registry doesn't serve: not the real library.
// A small banner on the support library's ViewPager with the members the app uses.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    private static final int AUTO_PLAY_INTERVAL = 3000;

    private ViewPager mViewPager;
    private TextView mTipTv;
    private List<? extends Object> mModels = new ArrayList<>();
    private List<String> mTips;
    private Adapter mAdapter;
    private Delegate mDelegate;
    private boolean mAutoPlayAble = true;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Pages step forward and wrap from the last model straight back to page 0, since this
            // stub's pager has exactly one page per model.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mModels.size());
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    /**
     * attrs only reaches RelativeLayout; this stub reads none of the banner's own XML attributes
     * (auto-play interval, indicator, transition), which the library reads.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        mTipTv = new TextView(context);
        mTipTv.setTextColor(Color.WHITE);
        mTipTv.setBackgroundColor(0x44000000);
        mTipTv.setPadding(padding, padding, padding, padding);
        mTipTv.setVisibility(GONE);
        LayoutParams tipLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mTipTv, tipLp);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTip(position);
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        startAutoPlay();
    }

    public void setData(List<? extends Object> models, List<String> tips) {
        mModels = models == null ? new ArrayList<>() : models;
        mTips = tips;
        mViewPager.setAdapter(new BannerPagerAdapter());
        showTip(0);
        startAutoPlay();
    }

    private void showTip(int position) {
        if (mTips != null && position < mTips.size()) {
            mTipTv.setText(mTips.get(position));
            mTipTv.setVisibility(VISIBLE);
        } else {
            mTipTv.setVisibility(GONE);
        }
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (mAutoPlayAble && mModels.size() > 1) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void stopAutoPlay() {
        removeCallbacks(mAutoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per model here, unlike the library, whose auto-play pager reports a very
            // large count so it can keep moving forward.
            return mModels.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final Object model = mModels.get(position);
            ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDelegate != null) {
                        mDelegate.onBannerItemClick(BGABanner.this, view, model, position);
                    }
                }
            });
            if (mAdapter != null) {
                mAdapter.fillBannerItem(BGABanner.this, itemView, model, position);
            }
            container.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }
}
