/*
 * Shows one book's text chapter by chapter, with reading menus, a chapter drawer and a single ad
 * slot. On create it reads the book from the intent, picks the starting chapter and page from the
 * saved reading record or from the chapter the caller chose, and restores text size, brightness
 * and background from shared preferences. It then asks the presenter for the chapter list.
 * showCategory turns that list into TxtChapter items and opens the chosen chapter: cached text is
 * shown at once, otherwise the presenter downloads it and calls back finishChapter or
 * errorChapter. mChapterPos and mPagePos hold the current place; the navigation methods set them
 * before loading, and page turns and onPause save them to the reading record and, for books on the
 * shelf, to the shelf entry.
 */
package com.ixvirex.mjpet.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.db.BookUtils;
import com.ixvirex.mjpet.interfaces.ReaderListener;
import com.ixvirex.mjpet.interfaces.RequireHandle;
import com.ixvirex.mjpet.model.bean.BookChapterBean;
import com.ixvirex.mjpet.model.bean.BookRecordBean;
import com.ixvirex.mjpet.model.bean.CollBookBean;
import com.ixvirex.mjpet.model.bean.RecoBooksBean;
import com.ixvirex.mjpet.model.local.BookRepository;
import com.ixvirex.mjpet.presenter.ReadPresenter;
import com.ixvirex.mjpet.presenter.contract.ReadContract;
import com.ixvirex.mjpet.ui.adapter.CategoryAdapter;
import com.ixvirex.mjpet.ui.adapter.PageStyleAdapter;
import com.ixvirex.mjpet.ui.base.BaseActivity;
import com.ixvirex.mjpet.ui.base.adapter.BaseListAdapter;
import com.ixvirex.mjpet.utils.BookManager;
import com.ixvirex.mjpet.utils.SharedPreUtils;
import com.ixvirex.mjpet.utils.TTAdManagerHolder;
import com.ixvirex.mjpet.utils.UIUtils;
import com.ixvirex.mjpet.widget.page.PageStyle;
import com.ixvirex.mjpet.widget.page.PageView;
import com.ixvirex.mjpet.widget.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

public class ReadActivity extends BaseActivity implements ReadContract.View, PageView.TouchListener, View.OnClickListener {

    private static final String TAG = "txhlog";

    /**
     * Must carry a Serializable CollBookBean, because onCreate casts it and reads its id straight
     * away.
     */
    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    public static final String EXTRA_TOKEN = "extra_token";

    // 阅读设置, 下次打开沿用
    private static final String KEY_TEXT_SIZE = "KEY_READ_TEXT_SIZE";
    /**
     * Holds the seek bar progress; the default of -1 means nothing was saved, so the window keeps
     * its own brightness.
     */
    private static final String KEY_BRIGHTNESS = "KEY_READ_BRIGHTNESS";
    /**
     * Holds an index into PageStyle.values(), so reordering the enum changes which style a saved
     * value picks.
     */
    private static final String KEY_PAGE_STYLE = "KEY_READ_PAGE_STYLE";
    /**
     * changeTextSize moves the size in steps of 2 between the bounds below, so starting from 18
     * the reachable sizes are the even values 12 to 30.
     */
    private static final int TEXT_SIZE_DEFAULT = 18;
    private static final int TEXT_SIZE_MIN = 12;
    private static final int TEXT_SIZE_MAX = 30;

    // 由 ReadActivity_ViewBinding 赋值
    DrawerLayout mDlSlide;
    AppBarLayout mAblTopMenu;
    ImageView mAddBookshelf;
    PageView mPvPage;
    RelativeLayout mReadLalyout;
    RelativeLayout mNoNetLayout;
    TextView mNoNetBack;
    TextView mNoNetRetry;
    TextView mTvPageTip;
    FrameLayout mChapterAdLayout;
    LinearLayout mLlBottomMenu;
    TextView mTvPreChapter;
    TextView mTvNextChapter;
    TextView mTvCategory;
    RecyclerView mRvBg;
    TextView mTvFontMinus;
    TextView mTvFont;
    TextView mTvFontPlus;
    SeekBar mSbBrightness;
    TextView mTvBrightness;
    TextView mTvFontSize;
    TextView mTvBackground;
    LinearLayout mLlSlide;
    ListView mLvCategory;
    TextView mTvCategoryTitle;
    TextView mTvCategoryContent;
    TextView mTvCategoryOrder;

    private CollBookBean mCollBook;
    private String mToken;
    private ReadContract.Presenter mPresenter;

    private List<TxtChapter> mChapterList = new ArrayList<>();
    /**
     * Zero-based index into mChapterList, while the shelf and getCurrent_chapter_id count from
     * one, hence the +1 and -1 conversions in this class.
     */
    private int mChapterPos;
    // 当前 (或要打开的) 页
    private int mPagePos;
    /**
     * Only changeTextSize changes it, and only to values inside TEXT_SIZE_MIN..TEXT_SIZE_MAX.
     */
    private int mTextSize;
    /**
     * Read once in initWidget and set by addBookShelf; saveRecord updates the shelf chapter only
     * while it is true.
     */
    private boolean isOnShelf;

    private CategoryAdapter mCategoryAdapter;
    private PageStyleAdapter mPageStyleAdapter;

    @Override
    protected int getContentId() {
        return R.layout.activity_read;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCollBook = (CollBookBean) getIntent().getSerializableExtra(EXTRA_COLL_BOOK);
        mToken = getIntent().getStringExtra(EXTRA_TOKEN);
        Log.d(TAG, "ReadActivity bookId=" + mCollBook.getId());

        // initPlace must run before loadCategory, because showCategory opens whatever mChapterPos
        // and mPagePos hold when the list arrives.
        initPlace();
        initWidget();
        loadAd();

        mPresenter = new ReadPresenter();
        // The view is attached before loadCategory so that the presenter's results can reach
        // showCategory or showError.
        mPresenter.attachView(this);

        ReaderListener listener = RequireHandle.getReaderListener();
        if (listener != null) {
            listener.onReader(mCollBook);
        }

        mPresenter.loadCategory(mCollBook.getId());
    }

    // 上次读到的地方: 阅读记录, 否则书架上的章节 (第 n 章), 否则第一章
    private void initPlace() {
        // The record counts chapters from zero and current_chapter_id counts from one. Record
        // chapter 4, page 7 with current_chapter_id 5 (or 0) resumes chapter 4 at page 7;
        // current_chapter_id 9 opens index 8 at page 0; with no record and no chapter id, both
        // positions stay 0.
        BookRecordBean record = BookRepository.getInstance(this).getBookRecord(mCollBook.getId());
        // 目录点的章 (第 n 章) 和阅读记录不同时, 打开点的那章
        if (record != null && (mCollBook.getCurrent_chapter_id() < 1 || mCollBook.getCurrent_chapter_id() == record.getChapter() + 1)) {
            mChapterPos = record.getChapter();
            mPagePos = record.getPagePos();
        } else if (mCollBook.getCurrent_chapter_id() >= 1) {
            // mPagePos is left at its default 0, so a chapter picked this way opens at its first
            // page.
            mChapterPos = mCollBook.getCurrent_chapter_id() - 1;
        }
    }

    private void initWidget() {
        TextView title = (TextView) findViewById(R.id.read_top_title);
        title.setText(mCollBook.getName());
        mTvCategoryTitle.setText(mCollBook.getName());

        // 侧滑目录只从按钮打开, 左右滑动留给翻页
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The page view reports taps, page turns and chapter edges back through the TouchListener
        // methods below.
        mPvPage.setTouchListener(this);

        mCategoryAdapter = new CategoryAdapter();
        mLvCategory.setAdapter(mCategoryAdapter);
        mLvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDlSlide.closeDrawer(GravityCompat.START);
                // The adapter maps the row to a chapter index, because the list may be shown in
                // reverse; the chapter always opens at page 0.
                openChapter(mCategoryAdapter.getChapterPos(position), 0);
            }
        });

        // 字号
        mTextSize = SharedPreUtils.getInstance().getInt(KEY_TEXT_SIZE, TEXT_SIZE_DEFAULT);
        // The saved size comes only from changeTextSize, so it is already inside the bounds.
        mTvFont.setText(String.valueOf(mTextSize));
        mPvPage.setTextSize(mTextSize);

        // 亮度
        int brightness = SharedPreUtils.getInstance().getInt(KEY_BRIGHTNESS, -1);
        // When nothing was saved, the bar shows 50 but the window brightness is not overridden
        // until the user moves the bar.
        mSbBrightness.setProgress(brightness >= 0 ? brightness : 50);
        mTvBrightness.setText(getString(R.string.read_brightness, mSbBrightness.getProgress()));
        if (brightness >= 0) {
            setBrightness(brightness);
        }
        // The listener is set after the initial setProgress, so restoring the bar does not fire
        // it; every later change applies the brightness and saves the progress.
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setBrightness(progress);
                SharedPreUtils.getInstance().putInt(KEY_BRIGHTNESS, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // 背景
        PageStyle pageStyle = PageStyle.values()[SharedPreUtils.getInstance().getInt(KEY_PAGE_STYLE, 0)];
        // The stored ordinal picks the style, with 0, the first style, as the default.
        mPvPage.setPageStyle(pageStyle);
        List<Drawable> bgs = new ArrayList<>();
        // One swatch per style in enum order, so a swatch's adapter position equals its style's
        // ordinal; the click handler below relies on that.
        for (PageStyle style : PageStyle.values()) {
            bgs.add(new ColorDrawable(ContextCompat.getColor(this, style.getBgColor())));
        }
        mPageStyleAdapter = new PageStyleAdapter();
        mRvBg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvBg.setAdapter(mPageStyleAdapter);
        mPageStyleAdapter.refreshItems(bgs);
        mPageStyleAdapter.setPageStyleChecked(pageStyle);
        mPageStyleAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                mPvPage.setPageStyle(PageStyle.values()[pos]);
                SharedPreUtils.getInstance().putInt(KEY_PAGE_STYLE, pos);
            }
        });

        // Shelf membership is looked up by the book id as a string.
        isOnShelf = BookUtils.queryRecoData(this, "" + mCollBook.getId());
        mAddBookshelf.setSelected(isOnShelf);

        mAddBookshelf.setOnClickListener(this);
        mNoNetBack.setOnClickListener(this);
        mNoNetRetry.setOnClickListener(this);
        mTvPreChapter.setOnClickListener(this);
        mTvNextChapter.setOnClickListener(this);
        mTvCategory.setOnClickListener(this);
        mTvFontMinus.setOnClickListener(this);
        mTvFontPlus.setOnClickListener(this);
        mTvCategoryOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mAddBookshelf) {
            addBookShelf();
        } else if (v == mNoNetBack) {
            finish();
        } else if (v == mNoNetRetry) {
            // Retry reloads the chapter list if it never arrived, otherwise it reopens the current
            // chapter at the remembered page.
            mNoNetLayout.setVisibility(View.GONE);
            if (mChapterList.isEmpty()) {
                mPresenter.loadCategory(mCollBook.getId());
            } else {
                openChapter(mChapterPos, mPagePos);
            }
        } else if (v == mTvPreChapter) {
            // The button opens the previous chapter at its first page, while swiping back through
            // prevChapter opens it at its last page.
            skipPreChapter(0);
        } else if (v == mTvNextChapter) {
            skipNextChapter();
        } else if (v == mTvCategory) {
            toggleMenu(false);
            // Scrolls the drawer to the current chapter's row through the adapter's mapping, which
            // accounts for reversed order.
            mLvCategory.setSelection(mCategoryAdapter.getChapterPos(mChapterPos));
            mDlSlide.openDrawer(GravityCompat.START);
        } else if (v == mTvFontMinus) {
            changeTextSize(-2);
        } else if (v == mTvFontPlus) {
            changeTextSize(2);
        } else if (v == mTvCategoryOrder) {
            // The label is set to the order the next tap will give, and the list jumps back to the
            // top.
            boolean reverse = !mCategoryAdapter.isReverse();
            mCategoryAdapter.setReverse(reverse);
            mTvCategoryOrder.setText(reverse ? R.string.read_category_positive : R.string.read_category_reverse);
            mLvCategory.setSelection(0);
        }
    }

    /**
     * Steps that leave the range are ignored: at 30 a +2 does nothing, at 12 a -2 does nothing.
     * Accepted sizes are applied to the page view and saved.
     */
    private void changeTextSize(int delta) {
        int size = mTextSize + delta;
        if (size < TEXT_SIZE_MIN || size > TEXT_SIZE_MAX) return;
        mTextSize = size;
        mTvFont.setText(String.valueOf(size));
        mPvPage.setTextSize(size);
        SharedPreUtils.getInstance().putInt(KEY_TEXT_SIZE, size);
    }

    private void setBrightness(int progress) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Progress is turned into a window brightness fraction, e.g. 50 gives 0.5; 0 is raised to
        // 1, so the lowest value is 0.01. The label still shows the raw progress.
        lp.screenBrightness = Math.max(progress, 1) / 100f;
        getWindow().setAttributes(lp);
        mTvBrightness.setText(getString(R.string.read_brightness, progress));
    }

    private void addBookShelf() {
        // Does nothing when the book is already on the shelf.
        if (isOnShelf) return;
        RecoBooksBean.DataBean dataBean = new RecoBooksBean.DataBean();
        dataBean.setId(mCollBook.getId());
        dataBean.setName(mCollBook.getName());
        dataBean.setAuthor(mCollBook.getAuthor());
        dataBean.setCover(mCollBook.getCover());
        dataBean.setBrief(mCollBook.getBrief());
        dataBean.setCategory_name(mCollBook.getCategory_name());
        dataBean.setCreate_time(mCollBook.getCreate_time());
        // The shelf entry stores the chapter one-based, so index 4 is saved as chapter 5.
        dataBean.setChapter(mChapterPos + 1);
        BookUtils.insertBookSelf(this, dataBean);

        // Once marked, saveRecord keeps the shelf chapter current on every page turn and pause.
        isOnShelf = true;
        mAddBookshelf.setSelected(true);
        mAddBookshelf.setContentDescription(getString(R.string.read_added_bookshelf));
        Toast.makeText(this, R.string.read_added_bookshelf, Toast.LENGTH_SHORT).show();
    }

    private void loadAd() {
        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        // Requests one express ad, sized to the screen width in dp; a rendered ad fills
        // mChapterAdLayout and an error hides it.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("xxx")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(UIUtils.getScreenWidthDp(this), 0)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "read ad onError code=" + code + ", message=" + message);
                // 回调可能在页面关闭 (解绑) 之后才到
                if (mChapterAdLayout == null) return;
                mChapterAdLayout.removeAllViews();
                mChapterAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the container as it was.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Log.e(TAG, "read ad onRenderFail " + msg);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // Same guard as in onError, for a render that finishes after the views are
                        // gone.
                        if (mChapterAdLayout == null) return;
                        // Clearing first keeps a single ad view in the container.
                        mChapterAdLayout.removeAllViews();
                        mChapterAdLayout.addView(view);
                        mChapterAdLayout.setVisibility(View.VISIBLE);
                    }
                });
                // The outcome of render arrives in onRenderSuccess or onRenderFail above.
                ad.render();
            }
        });
    }

    /* 目录和章节 */

    @Override
    public void showCategory(List<BookChapterBean> bookChapters) {
        // The list is rebuilt from the presenter's result; each chapter carries the book id that
        // the cache checks in openChapter and showChapter need.
        mChapterList.clear();
        for (BookChapterBean bean : bookChapters) {
            TxtChapter chapter = new TxtChapter();
            chapter.setBookId(mCollBook.getId());
            chapter.setId(bean.getId());
            chapter.setTitle(bean.getTitle());
            mChapterList.add(chapter);
        }
        mCategoryAdapter.refreshItems(mChapterList);
        mTvCategoryContent.setText(getString(R.string.read_category_count, mChapterList.size()));

        // With no chapters, nothing is opened and the retry overlay appears, and Retry loads the
        // list again.
        if (mChapterList.isEmpty()) {
            showError();
            return;
        }
        // A saved place past the end is moved to the start of the last chapter, e.g. chapter 50 in
        // a 40-chapter list becomes index 39 at page 0.
        if (mChapterPos >= mChapterList.size()) {
            mChapterPos = mChapterList.size() - 1;
            mPagePos = 0;
        }
        openChapter(mChapterPos, mPagePos);
    }

    private void openChapter(int chapterPos, int pagePos) {
        // The place is stored before loading, so finishChapter and showChapter later read the
        // chapter that was asked for last. chapterPos must be a valid index into mChapterList.
        mChapterPos = chapterPos;
        mPagePos = pagePos;
        mCategoryAdapter.setChapter(chapterPos);

        TxtChapter chapter = mChapterList.get(chapterPos);
        // Cached text is shown at once; otherwise the page view shows a loading screen and only
        // this one chapter is downloaded.
        if (BookManager.isChapterCached(this, chapter.getBookId(), chapter.getId(), chapter.getTitle())) {
            showChapter();
        } else {
            mPvPage.showLoading(chapter.getTitle());
            List<TxtChapter> chapters = new ArrayList<>();
            chapters.add(chapter);
            mPresenter.loadChapter(this, chapter.getBookId(), chapters);
        }
    }

    private void showChapter() {
        TxtChapter chapter = mChapterList.get(mChapterPos);
        // Reads the text for the current place; pagePos may be PageView.PAGE_LAST when coming from
        // prevChapter.
        String content = BookManager.getChapterInfo(this, chapter.getBookId(), chapter.getId());
        if (content == null) {
            errorChapter();
            return;
        }
        mNoNetLayout.setVisibility(View.GONE);
        mPvPage.setChapter(chapter.getTitle(), content, mPagePos);
    }

    private void skipPreChapter(int pagePos) {
        // Navigation does nothing until the chapter list has arrived, and at either end a toast is
        // shown instead.
        if (mChapterList.isEmpty()) return;
        if (mChapterPos > 0) {
            openChapter(mChapterPos - 1, pagePos);
        } else {
            Toast.makeText(this, R.string.read_first_chapter, Toast.LENGTH_SHORT).show();
        }
    }

    private void skipNextChapter() {
        if (mChapterList.isEmpty()) return;
        if (mChapterPos < mChapterList.size() - 1) {
            // The next chapter always opens at its first page.
            openChapter(mChapterPos + 1, 0);
        } else {
            Toast.makeText(this, R.string.read_last_chapter, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void finishChapter() {
        // 刷新目录里的缓存标记
        mCategoryAdapter.notifyDataSetChanged();
        // Looks at the current chapter when the download ends, not the one requested, so an old
        // download never overwrites a chapter picked later.
        TxtChapter chapter = mChapterList.get(mChapterPos);
        // 下载期间又换了章的, 等那一章下完
        if (BookManager.isChapterCached(this, chapter.getBookId(), chapter.getId(), chapter.getTitle())) {
            showChapter();
        }
    }

    @Override
    public void errorChapter() {
        // Both error paths share one overlay; the Retry handler in onClick decides whether to
        // reload the list or the chapter.
        mNoNetLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        mNoNetLayout.setVisibility(View.VISIBLE);
    }

    /* 阅读位置 */

    private void saveRecord() {
        // 还没有排好页的章节 (加载中) 不记
        if (mPvPage.getPageCount() == 0) return;
        // The record keeps the zero-based chapter and the page view's own page index; the shelf
        // below receives the chapter one-based, as a string.
        BookRecordBean record = new BookRecordBean();
        record.setBookId(mCollBook.getId());
        record.setName(mCollBook.getName());
        record.setAuthor(mCollBook.getAuthor());
        record.setCover(mCollBook.getCover());
        record.setChapter(mChapterPos);
        record.setPagePos(mPvPage.getPagePos());
        BookRepository.getInstance(this).saveBookRecord(record);
        if (isOnShelf) {
            BookUtils.updateBookSelfChapter(this, "" + (mChapterPos + 1), "" + mCollBook.getId());
        }
    }

    /* PageView.TouchListener */

    @Override
    public boolean interceptTouch() {
        // While the menus are open, a touch only closes them and is consumed, so it does not also
        // turn the page.
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(false);
            return true;
        }
        return false;
    }

    @Override
    public void center() {
        toggleMenu(true);
    }

    @Override
    public void onPageChange(int pos) {
        // The tip shows the page one-based, e.g. position 0 of a 12-page chapter reads as page 1
        // of 12. Every page turn saves the record and notifies any registered reader listener.
        mPagePos = pos;
        mTvPageTip.setText(getString(R.string.read_page_tip,
                mChapterList.get(mChapterPos).getTitle(), pos + 1, mPvPage.getPageCount()));
        saveRecord();
        ReaderListener listener = RequireHandle.getReaderListener();
        if (listener != null) {
            listener.onChangePage(mCollBook);
        }
    }

    @Override
    public void prevChapter() {
        // Swiping back past the first page opens the previous chapter at its last page.
        skipPreChapter(PageView.PAGE_LAST);
    }

    @Override
    public void nextChapter() {
        skipNextChapter();
    }

    private void toggleMenu(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        mAblTopMenu.setVisibility(visibility);
        mLlBottomMenu.setVisibility(visibility);
        // The page tip appears with the menus only once the chapter has pages, so it stays hidden
        // while a chapter is loading.
        mTvPageTip.setVisibility(show && mPvPage.getPageCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the menus, and only then leaves the screen.
        if (mDlSlide.isDrawerOpen(GravityCompat.START)) {
            mDlSlide.closeDrawer(GravityCompat.START);
        } else if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the place whenever the screen is left, not just on page turns.
        saveRecord();
    }

    @Override
    protected void onDestroy() {
        // Detached before teardown so that late presenter results no longer reach this screen.
        mPresenter.detachView();
        super.onDestroy();
    }
}
