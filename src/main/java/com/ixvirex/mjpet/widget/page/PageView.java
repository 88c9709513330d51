/*
 * Lays out and draws one chapter at a time: setChapter and setTextSize hand the text to
 * TxtPaginator through layoutPages, which waits until the view has a size (onSizeChanged calls it
 * again) and keeps the reading position across re-layouts. onDraw paints a top band with the
 * title, the current page's lines, and a bottom band with the page number. Touches and the page
 * methods move mPagePos inside the chapter and, past its first or last page, pass control to
 * TouchListener to change chapter. While mPages is non-empty mPagePos is a valid index into it;
 * while it is empty mPagePos may hold anything, PAGE_LAST included.
 */
package com.ixvirex.mjpet.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixvirex.mjpet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页: 画当前页的标题行、正文和页码, 点击/滑动翻页
 */
public class PageView extends View {

    // 打开一章时跳到最后一页
    public static final int PAGE_LAST = Integer.MAX_VALUE;

    private TextPaint mTextPaint;
    private TextPaint mTipPaint;
    private int mBgColor;
    /**
     * Pixel size of the body text; it also sets line layout, since onDraw advances mTextSize per
     * line plus mTextSize/2 of spacing, the same spacing passed to TxtPaginator.
     */
    private int mTextSize;
    private int mTipSize;
    private int mMarginWidth;
    private int mMarginHeight;

    private String mTitle;
    /**
     * Null means there is no chapter text yet: onDraw shows the loading message and layoutPages
     * does nothing.
     */
    private String mContent;
    private List<TxtPage> mPages = new ArrayList<>();
    private int mPagePos;

    private int mTouchSlop;
    private int mStartX;
    private int mStartY;
    private boolean isMove;
    private TouchListener mTouchListener;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginWidth = dp(16);
        mMarginHeight = dp(12);
        mTipSize = sp(12);

        mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mTipPaint.setTextSize(mTipSize);
        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Runs layoutPages, which returns at once here because there is no content and no size
        // yet; both paints must exist before this call.
        setTextSize(18);
        setPageStyle(PageStyle.BG_0);
    }

    public void setTouchListener(TouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * @param size 字号, 单位 sp
     */
    public void setTextSize(int size) {
        mTextSize = sp(size);
        mTextPaint.setTextSize(mTextSize);
        // Re-pagination keeps the page that holds the old page's first character.
        layoutPages();
    }

    public void setPageStyle(PageStyle pageStyle) {
        int fontColor = ContextCompat.getColor(getContext(), pageStyle.getFontColor());
        mBgColor = ContextCompat.getColor(getContext(), pageStyle.getBgColor());
        mTextPaint.setColor(fontColor);
        mTipPaint.setColor(fontColor);
        // setColor also resets alpha, so the dimming to 160 of 255 must come after it.
        mTipPaint.setAlpha(160);
        invalidate();
    }

    // 章节还在下载
    public void showLoading(String title) {
        mTitle = title;
        mContent = null;
        // An empty page list makes getCurrentPage return null and nextPage/prevPage do nothing
        // until setChapter.
        mPages = new ArrayList<>();
        invalidate();
    }

    /**
     * @param pagePos 打开的页, PAGE_LAST 为最后一页
     */
    public void setChapter(String title, String content, int pagePos) {
        mTitle = title;
        mContent = content;
        // Clearing the pages first makes layoutPages treat this as a fresh chapter and clamp
        // pagePos instead of seeking an old character offset; PAGE_LAST with 5 pages clamps to
        // index 4.
        mPages = new ArrayList<>();
        mPagePos = pagePos;
        layoutPages();
    }

    public int getPagePos() {
        return mPagePos;
    }

    public int getPageCount() {
        return mPages.size();
    }

    public TxtPage getCurrentPage() {
        return mPages.isEmpty() ? null : mPages.get(mPagePos);
    }

    public void nextPage() {
        if (mPages.isEmpty()) return;
        // On the last page the index stays put and only nextChapter is called; onPageChange fires
        // only when the index moves.
        if (mPagePos < mPages.size() - 1) {
            mPagePos++;
            invalidate();
            if (mTouchListener != null) mTouchListener.onPageChange(mPagePos);
        } else if (mTouchListener != null) {
            mTouchListener.nextChapter();
        }
    }

    public void prevPage() {
        if (mPages.isEmpty()) return;
        if (mPagePos > 0) {
            mPagePos--;
            invalidate();
            if (mTouchListener != null) mTouchListener.onPageChange(mPagePos);
        } else if (mTouchListener != null) {
            mTouchListener.prevChapter();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first real size arrives here, so a chapter set before layout is paginated at this
        // point.
        layoutPages();
    }

    // 重新分页; 已经分过页的, 停在原来那页第一个字所在的页
    private void layoutPages() {
        if (mContent == null || getWidth() == 0 || getHeight() == 0) return;
        // Offset of the first character on the current page, or -1 for a fresh chapter.
        int start = mPages.isEmpty() ? -1 : mPages.get(mPagePos).start;
        int width = getWidth() - mMarginWidth * 2;
        // Removes a top and a bottom band, each two margins plus the tip text height; with 36 px
        // margins and 36 px tips that is 216 px.
        int height = getHeight() - (mMarginHeight * 2 + mTipSize) * 2;
        mPages = TxtPaginator.paginate(mContent, mTextPaint, width, height, mTextSize / 2);
        if (start >= 0) {
            mPagePos = 0;
            for (TxtPage page : mPages) {
                // Pages come in rising start order, so this ends on the last page starting at or
                // before the saved offset: an old offset of 950 with new starts 0, 480 and 960
                // gives page 1.
                if (page.start <= start) mPagePos = page.position;
            }
        } else {
            // paginate always returns at least one page, so the upper bound is never below 0.
            mPagePos = Math.max(0, Math.min(mPagePos, mPages.size() - 1));
        }
        invalidate();
        // Fires on every re-layout, even when the index did not change.
        if (mTouchListener != null) mTouchListener.onPageChange(mPagePos);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mBgColor);
        if (mTitle != null) {
            canvas.drawText(mTitle, mMarginWidth, mMarginHeight + mTipSize, mTipPaint);
        }
        if (mContent == null) {
            if (mTitle != null) {
                String loading = getContext().getString(R.string.read_loading);
                float x = (getWidth() - mTextPaint.measureText(loading)) / 2;
                canvas.drawText(loading, x, getHeight() / 2, mTextPaint);
            }
            return;
        }
        if (mPages.isEmpty()) return;

        // The body starts below the top band; each line first drops mTextSize to its baseline,
        // then mTextSize/2 of spacing.
        int y = mMarginHeight * 2 + mTipSize;
        for (String line : mPages.get(mPagePos).lines) {
            y += mTextSize;
            // The trailing newline only marks a paragraph's last line and is not drawn.
            canvas.drawText(line.endsWith("\n") ? line.substring(0, line.length() - 1) : line, mMarginWidth, y, mTextPaint);
            y += mTextSize / 2;
        }

        String tip = (mPagePos + 1) + "/" + mPages.size();
        // The page number is shown as current/total, right-aligned, with its baseline one margin
        // above the bottom edge.
        canvas.drawText(tip, getWidth() - mMarginWidth - mTipPaint.measureText(tip), getHeight() - mMarginHeight, mTipPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = x;
                mStartY = y;
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMove) {
                    // Once the finger passes the slop on either axis, the gesture counts as a move
                    // until the next DOWN.
                    isMove = Math.abs(mStartX - x) > mTouchSlop || Math.abs(mStartY - y) > mTouchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 菜单开着时, 这次点击只用来关菜单
                if (mTouchListener != null && mTouchListener.interceptTouch()) {
                    break;
                }
                // A move decides by horizontal distance only, so a mostly vertical drag turns no
                // page; a tap picks by thirds: on a 1080 px wide view x < 360 goes back, x > 720
                // goes forward, and the middle calls center.
                if (isMove) {
                    int dx = x - mStartX;
                    if (Math.abs(dx) > mTouchSlop) {
                        if (dx < 0) nextPage();
                        else prevPage();
                    }
                } else if (x < getWidth() / 3) {
                    prevPage();
                } else if (x > getWidth() * 2 / 3) {
                    nextPage();
                } else if (mTouchListener != null) {
                    mTouchListener.center();
                }
                break;
        }
        // Returning true for every action keeps the later MOVE and UP events of the gesture coming
        // to this view.
        return true;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private int sp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public interface TouchListener {
        // 返回 true 表示这次点击已被处理 (关闭了菜单)
        boolean interceptTouch();

        /**
         * Called for a tap in the middle third when no menu intercepts it.
         */
        void center();

        /**
         * Called after the page index moves and after each re-layout.
         */
        void onPageChange(int pos);

        void prevChapter();

        void nextChapter();
    }
}
