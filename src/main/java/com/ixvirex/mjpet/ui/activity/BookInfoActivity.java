/*
 * Shows the details page for one book, whose id comes from the launching intent. initView binds
 * every view and its click handling. initData then checks the network and, when it is up, starts
 * two background requests (book details and related books) and loads one express native ad. The
 * details callback fills the text, keyword chips, cover and blurred header, and stores whether the
 * book is already on the local shelf; onResume re-checks that flag whenever the page comes back.
 * The ad path goes from load to binding listeners to render, and only a successful render places
 * the ad view in its container and shows the divider line above it.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.db.BookUtils;
import com.ixvirex.mjpet.dialog.DislikeDialog;
import com.ixvirex.mjpet.interfaces.DataCallback;
import com.ixvirex.mjpet.model.bean.BookInfoBean;
import com.ixvirex.mjpet.model.bean.BottomAdInfo;
import com.ixvirex.mjpet.model.bean.CollBookBean;
import com.ixvirex.mjpet.model.bean.DiLeAPKBean;
import com.ixvirex.mjpet.model.bean.RecoBooksBean;
import com.ixvirex.mjpet.ui.adapter.BookInfoAdapter;
import com.ixvirex.mjpet.ui.view.MyListView;
import com.ixvirex.mjpet.utils.BlurUtil;
import com.ixvirex.mjpet.utils.GetDataAsyncTask;
import com.ixvirex.mjpet.utils.SharedPreUtils;
import com.ixvirex.mjpet.utils.TTAdManagerHolder;
import com.ixvirex.mjpet.utils.UIUtils;
import com.ixvirex.mjpet.utils.Utils;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.Executors;

/**
 * Implements View.OnClickListener itself, so a single onClick handles every view registered in
 * initView; it tells them apart by view id.
 */
public class BookInfoActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag for the ad loading and rendering lines.
     */
    private static final String TAG = "yy";
    private ImageView bookInfoLay;
    private ImageView backIcon;
    private ImageView searchIcon;
    private ImageView bookIcon;
    private TextView bookName;
    private TextView bookAuthor;
    private TextView bookState;
    private TextView bookSize;
    private TextView bookType;
    private TextView bookDes;
    private TextView bookCataLog;
    private LinearLayout bookDesLay;
    private ImageView moreInfo;
    private RelativeLayout bookCataLogLay;
    private TextView bookCataLogState;
    private TextView bookVersionInfo;
    private TextView popularity;
    private TextView popularityUnit;
    private TextView score;
    private TextView online;
    private LinearLayout keyWordLay;
    private RelativeLayout recoLangLay;
    private TextView recoLang;
    private TextView recoMore;
    private TextView recoTitle;
    private MyListView recoList;
    private BookInfoAdapter adapter;
    private TextView addBookSelf;
    private RelativeLayout checkNetWork;

    /**
     * Stays null until the details request parses. onResume, the shelf, reader and catalog click
     * branches and the catalog intent all read it, so each of them must tolerate null or a non-200
     * status.
     */
    private BookInfoBean bookInfoBean = null;

    /**
     * Read only by the bot_layout click branch, which does nothing while this is null.
     */
    private BottomAdInfo bottomAdInfo = null;
    private DiLeAPKBean apkBean = null;

    /**
     * Taken as a string from the "bookId" extra and appended as-is to the details, related-books
     * and catalog URLs.
     */
    private String bookId;

    private TextView title;
    /**
     * Refreshed by initData and onResume; it decides whether the retry layout is shown.
     */
    private boolean netWorkState;

    private View bookInfoLine1;
    private FrameLayout mAdContainer;
    /**
     * Holds the single ad kept from a successful load; onDestroy releases it.
     */
    private TTNativeExpressAd mTTInfoAd;
    /**
     * Set just before render() so the render callbacks can log the elapsed milliseconds.
     */
    private long startTime = 0;

    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.book_info_activity);

        // The launcher must supply extras holding a "bookId" string; the related-book item click
        // below does this when it opens another details page.
        bookId = this.getIntent().getExtras().getString("bookId");

        // initView must run first, because the request callbacks started in initData write into
        // the view fields it assigns.
        initView();

        initData();
    }

    void initView() {
        title = findViewById(R.id.book_title);
        title.setVisibility(View.GONE);
        checkNetWork = findViewById(R.id.refresh_layout);
        checkNetWork.setOnClickListener(this);

        bookInfoLay = findViewById(R.id.book_info_lay);
        backIcon = findViewById(R.id.book_info_back);
        searchIcon = findViewById(R.id.book_info_search);
        backIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        bookIcon = findViewById(R.id.book_icon);
        bookName = findViewById(R.id.book_name);
        bookAuthor = findViewById(R.id.book_author);
        bookState = findViewById(R.id.book_state);
        bookSize = findViewById(R.id.book_size);
        bookType = findViewById(R.id.book_type);
        bookDes = findViewById(R.id.book_description);
        // The description starts collapsed to three lines ending in an ellipsis; tapping
        // description_layout expands it.
        bookDes.setMaxLines(3);
        bookDes.setEllipsize(TextUtils.TruncateAt.END);
        bookDesLay = findViewById(R.id.description_layout);
        moreInfo = findViewById(R.id.more_info);
        bookDesLay.setOnClickListener(this);

        bookCataLogLay = findViewById(R.id.book_catalog_lay);
        bookCataLogLay.setOnClickListener(this);
        bookCataLog = findViewById(R.id.book_catalog_size);
        bookCataLogState = findViewById(R.id.book_catalog_state);

        bookVersionInfo = findViewById(R.id.version_info);

        popularity = findViewById(R.id.popularity);
        popularityUnit = findViewById(R.id.popularity_unit);
        score = findViewById(R.id.score);
        online = findViewById(R.id.online);

        keyWordLay = findViewById(R.id.keyword_layout);

        recoLangLay = findViewById(R.id.recommended_language_layout);
        recoLang = findViewById(R.id.recommended_language);

        recoMore = findViewById(R.id.reco_more);
        recoMore.setOnClickListener(this);

        recoTitle = findViewById(R.id.reco_title);
        recoList = findViewById(R.id.reco_book_list);
        recoList.setDividerHeight(0);
        recoList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        recoList.setFocusable(false);
        recoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a new instance of this same activity for the tapped related book, so
                // details pages stack on each other; the numeric id becomes a string through + "".
                Intent intent = new Intent(BookInfoActivity.this, BookInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bookId", adapter.getItem(position).getId() + "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        addBookSelf = findViewById(R.id.add_bookself);
        addBookSelf.setOnClickListener(this);

        findViewById(R.id.read_now).setOnClickListener(this);

        bookInfoLine1 = findViewById(R.id.book_info_line_1);
        // The ad container stays empty until onRenderSuccess adds the rendered ad view.
        mAdContainer = (FrameLayout) findViewById(R.id.ad_container);
    }

    /**
     * Runs from onCreate and again on each tap of the retry layout.
     */
    void initData() {
        netWorkState = Utils.isNetworkConnected(this);
        if (netWorkState) {
            checkNetWork.setVisibility(View.GONE);
            // GetDataAsyncTask fetches the URL passed to executeOnExecutor. On success it hands
            // the response body to callbackBookBean; on failure it calls callbackError, which here
            // shows the retry layout.
            new GetDataAsyncTask(new DataCallback() {
                @Override
                public void callbackBookBean(String data) {
                    Gson gson = new Gson();
                    bookInfoBean = gson.fromJson(data, BookInfoBean.class);
                    // Only a parsed response with status 200 fills the page; any other status
                    // leaves the views as the layout defined them.
                    if (bookInfoBean != null && bookInfoBean.getStatus() == 200) {
                        // Glide loads are skipped once the activity is finishing or destroyed, but
                        // the plain text fields below are still set.
                        if (!isDestroy(BookInfoActivity.this)) {
                            Glide.with(getApplicationContext())
                                    .load(bookInfoBean.getData().getCover())
                                    .apply(BooksLayout.options)
                                    .into(bookIcon);

                            // A second load of the same cover as a Bitmap. BlurUtil blurs it with
                            // radius 25 and the result becomes the header background.
                            Glide.with(getApplicationContext())
                                    .asBitmap()
                                    .load(bookInfoBean.getData().getCover())
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            BitmapDrawable drawable = new BitmapDrawable(BlurUtil.apply(BookInfoActivity.this, resource, 25));
                                            bookInfoLay.setBackground(drawable);
                                        }
                                    });
                        }
                        bookName.setText(bookInfoBean.getData().getName());
                        bookAuthor.setText(bookInfoBean.getData().getAuthor());
                        // A complete_status of 1 selects the finished string and colour; any other
                        // value selects the ongoing string and the blue colour.
                        bookState.setText(bookInfoBean.getData().getComplete_status() == 1 ? R.string.book_state_done : R.string.book_state);
                        bookState.setTextColor(bookInfoBean.getData().getComplete_status() == 1 ?
                                getResources().getColor(R.color.book_info_state) : getResources().getColor(R.color.book_tab_blue));

                        bookCataLogState.setText(bookInfoBean.getData().getComplete_status() == 1 ? R.string.book_state_done : R.string.book_state);
                        bookCataLogState.setTextColor(bookInfoBean.getData().getComplete_status() == 1 ?
                                getResources().getColor(R.color.book_state) : getResources().getColor(R.color.book_tab_blue));

                        bookType.setText(bookInfoBean.getData().getCategory_name());
                        bookSize.setText(String.format(getResources().getString(R.string.book_size), bookInfoBean.getData().getWord_count()));
                        bookDes.setText(bookInfoBean.getData().getBrief());
                        bookCataLog.setText(String.format(getResources().getString(R.string.book_catalog_size), bookInfoBean.getData().getChapter_count()));
                        boolean state = BookUtils.queryRecoData(BookInfoActivity.this, bookInfoBean.getData().getId() + "");

                        // From 10000 on, popularity is shown in units of ten thousand
                        if (bookInfoBean.getData().getPopularity() < 10000) {
                            // Example: 8500 is shown as "8500" with the unit hidden; 123456 goes
                            // to the else branch and is shown as 123456 / 10000.0 = "12.3456" with
                            // the unit text.
                            popularity.setText(bookInfoBean.getData().getPopularity() + "");
                            popularityUnit.setVisibility(View.GONE);
                        } else {
                            popularity.setText(bookInfoBean.getData().getPopularity() / 10000.0 + "");
                            popularityUnit.setText(getResources().getString(R.string.popularity_unit));
                        }

                        score.setText(bookInfoBean.getData().getScore() + "");
                        online.setText(bookInfoBean.getData().getOnline_count() + "");

                        String keyWord = bookInfoBean.getData().getKeywords();
                        if (!TextUtils.isEmpty(keyWord)) {
                            // Splits the keywords on commas. Each piece becomes a chip TextView
                            // followed by a spacer view 10 dp wide and 10 px high, so "a,b" adds
                            // the chip a, a spacer, the chip b and a spacer.
                            String[] keyStr = keyWord.split(",");
                            for (int i = 0; i < keyStr.length; i++) {
                                TextView textView = new TextView(BookInfoActivity.this);
                                textView.setTextColor(getResources().getColor(R.color.nb_read_menu_night_border));
                                textView.setTextSize(13f);
                                textView.setText(keyStr[i]);
                                textView.setBackgroundResource(R.drawable.textview_bg);
                                View view = new View(BookInfoActivity.this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(BookInfoActivity.this, 10), 10);
                                view.setLayoutParams(params);

                                keyWordLay.addView(textView);
                                keyWordLay.addView(view);
                            }
                        } else {
                            keyWordLay.setVisibility(View.GONE);
                        }

                        String reco = bookInfoBean.getData().getRecommend_text();
                        // An empty recommendation text hides the whole recommendation row.
                        if (TextUtils.isEmpty(reco)) {
                            recoLangLay.setVisibility(View.GONE);
                        } else {
                            recoLangLay.setVisibility(View.VISIBLE);
                            recoLang.setText(reco);
                        }

                        bookVersionInfo.setText(bookInfoBean.getData().getCopyright_info());

                        bookInfoBean.getData().setState(state);
                        // When the book is already shelved, both the label and the colour change.
                        // Otherwise only the colour is set, and the label keeps its layout text.
                        if (state) {
                            addBookSelf.setText(R.string.has_add_to_bookshelf);
                            addBookSelf.setTextColor(getResources().getColor(R.color.hot_search_color));
                        } else {
                            addBookSelf.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                        }
                    }
                }

                @Override
                public void callbackError() {
                    // A failed details request shows the retry layout, which calls initData again
                    // when tapped.
                    checkNetWork.setVisibility(View.VISIBLE);
                }
            }).executeOnExecutor(Executors.newCachedThreadPool(), Utils.BASEURL + Utils.CUSTOMURL + "/" + Utils.BOOKINFOURL + bookId);

            // Related books: the adapter is created only when this request succeeds, so adapter
            // stays null after a failure, and the reco_more branch checks for that.
            new GetDataAsyncTask(new DataCallback() {
                @Override
                public void callbackBookBean(String data) {
                    Gson gson = new Gson();
                    RecoBooksBean recoBooksBean = gson.fromJson(data, RecoBooksBean.class);
                    if (recoBooksBean != null && recoBooksBean.getStatus() == 200) {
                        adapter = new BookInfoAdapter(BookInfoActivity.this, recoBooksBean.getData());
                        recoList.setAdapter(adapter);
                    }
                }

                // Failures are ignored, and the related list stays empty.
                @Override
                public void callbackError() {

                }
            }).executeOnExecutor(Executors.newCachedThreadPool(), Utils.BASEURL + Utils.CUSTOMURL + "/" + Utils.BOOKRELATEDURL + bookId);

            // The ad load runs independently of the two requests and does not wait for their
            // results.
            loadTTExpressInfoAd("xxx");
        } else {
            // Offline: nothing is requested; only the retry layout is shown.
            checkNetWork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-checks the shelf state on each resume, so the button is up to date after the reader or
     * another page has added the book. Right after onCreate, bookInfoBean is normally still null,
     * so only the retry layout's visibility is updated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        netWorkState = Utils.isNetworkConnected(this);
        if (netWorkState) {
            checkNetWork.setVisibility(View.GONE);
            if (bookInfoBean != null && bookInfoBean.getData() != null) {
                boolean state = BookUtils.queryRecoData(BookInfoActivity.this, bookInfoBean.getData().getId() + "");
                bookInfoBean.getData().setState(state);
                if (state) {
                    addBookSelf.setText(R.string.has_add_to_bookshelf);
                    addBookSelf.setTextColor(getResources().getColor(R.color.hot_search_color));
                } else {
                    addBookSelf.setTextColor(getResources().getColor(R.color.tab_select_text_color));
                }
            }
        } else {
            checkNetWork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.book_info_back) {
            finish();
        } else if (id == R.id.book_info_search) {
            startActivity(new Intent(BookInfoActivity.this, SearchBookActivity.class));
        } else if (id == R.id.reco_more) {
            // Requests the same related-books URL again and passes the result to the existing
            // adapter through refreshData. If the first related request failed, adapter is null
            // and the new result is dropped.
            new GetDataAsyncTask(new DataCallback() {
                @Override
                public void callbackBookBean(String data) {
                    Gson gson = new Gson();
                    RecoBooksBean recoBooksBean = gson.fromJson(data, RecoBooksBean.class);
                    if (recoBooksBean != null && recoBooksBean.getStatus() == 200 && adapter != null) {
                        adapter.refreshData(recoBooksBean.getData());
                    }
                }

                @Override
                public void callbackError() {

                }
            }).executeOnExecutor(Executors.newCachedThreadPool(), Utils.BASEURL + Utils.CUSTOMURL + "/" + Utils.BOOKRELATEDURL + bookId);
        } else if (id == R.id.description_layout) {
            // Expansion is one-way: no branch collapses the description again.
            moreInfo.setVisibility(View.GONE);
            bookDes.setMaxLines(Integer.MAX_VALUE);
            bookDes.setEllipsize(null);
        } else if (id == R.id.book_catalog_lay) {
            // The catalog page receives the catalog URL, the chapter-count text already shown, and
            // the whole bookInfoBean, which may still be null here.
            Intent intent = new Intent(BookInfoActivity.this, CataLogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("catalogUrl", Utils.BASEURL + Utils.CUSTOMURL + "/" + Utils.BOOKRCATALOGDURL + bookId);
            bundle.putString("catalog", bookCataLog.getText().toString());
            bundle.putSerializable("bookInfo", bookInfoBean);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (id == R.id.add_bookself) {
            // Acts only while the book is not yet marked as shelved. The local insert additionally
            // needs status 200. The flag and the button are updated whenever the outer check
            // passes, so later taps do nothing.
            if (bookInfoBean != null && bookInfoBean.getData() != null && !bookInfoBean.getData().isState()) {
                if (bookInfoBean != null && bookInfoBean.getStatus() == 200) {
                    // Copies a subset of the detail fields into RecoBooksBean.DataBean, the type
                    // that BookUtils.insertBookSelf takes.
                    RecoBooksBean.DataBean dataBean = new RecoBooksBean.DataBean();
                    dataBean.setAuthor(bookInfoBean.getData().getAuthor());
                    dataBean.setBrief(bookInfoBean.getData().getBrief());
                    dataBean.setCover(bookInfoBean.getData().getCover());
                    dataBean.setName(bookInfoBean.getData().getName());
                    dataBean.setCreate_time(bookInfoBean.getData().getCreate_time());
                    dataBean.setId(bookInfoBean.getData().getId());

                    BookUtils.insertBookSelf(BookInfoActivity.this, dataBean);
                }

                bookInfoBean.getData().setState(true);

                addBookSelf.setText(R.string.has_add_to_bookshelf);
                addBookSelf.setTextColor(getResources().getColor(R.color.hot_search_color));
            }
        } else if (id == R.id.read_now) {
            // Opening the reader needs a status-200 details response; before that, the tap does
            // nothing.
            if (bookInfoBean != null && bookInfoBean.getStatus() == 200) {
                // Builds a CollBookBean from the detail fields. It is passed to ReadActivity
                // together with the token stored under "KEY_TOKEN".
                CollBookBean collBookBean = new CollBookBean();

                collBookBean.setId(bookInfoBean.getData().getId());
                collBookBean.setName(bookInfoBean.getData().getName());
                collBookBean.setAuthor(bookInfoBean.getData().getAuthor());
                collBookBean.setWord_count(bookInfoBean.getData().getWord_count());
                collBookBean.setCover(bookInfoBean.getData().getCover());
                collBookBean.setBrief(bookInfoBean.getData().getBrief());
                collBookBean.setCategory_name(bookInfoBean.getData().getCategory_name());
                collBookBean.setComplete_status(bookInfoBean.getData().getComplete_status());
                collBookBean.setCreate_time(bookInfoBean.getData().getCreate_time());
                collBookBean.setChapter_count(bookInfoBean.getData().getChapter_count());

                String token = SharedPreUtils.getInstance().getString("KEY_TOKEN");
                Intent intent = new Intent();
                intent.setClass(BookInfoActivity.this, ReadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("extra_coll_book", collBookBean);
                intent.putExtra("extra_token", token);
                startActivity(intent);
            }
        } else if (id == R.id.refresh_layout) {
            // Retry re-runs all of initData: both requests and a new ad load.
            initData();
        } else if (id == R.id.bot_layout) {
            // A type of 1 opens the src address with ACTION_VIEW. Any other type shows the
            // download toast and hands the data to Utils.downLoad.
            if (bottomAdInfo != null) {
                if (bottomAdInfo.getData().getType() == 1) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(bottomAdInfo.getData().getSrc());
                    intent.setData(content_url);
                    startActivity(intent);
                } else {
                    Toast.makeText(BookInfoActivity.this, getResources().getString(R.string.download_msg), Toast.LENGTH_SHORT).show();
                    Utils.downLoad(bottomAdInfo.getData(), BookInfoActivity.this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad is only non-null after a successful load, hence the check.
        if (mTTInfoAd != null) {
            mTTInfoAd.destroy();
        }
    }

    /**
     * True when the calling thread is the main looper's thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public boolean isDestroy(Activity activity) {
        // Counts a null, finishing or destroyed activity as gone. Activity.isDestroyed exists only
        // from API 17 (JELLY_BEAN_MR1), so the version test guards that call; && binds tighter
        // than ||.
        return activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /**
     * Creates the native ad loader from TTAdManagerHolder and lets the holder request permissions.
     * It then clears the container and asks for a single express ad as wide as the screen in dp.
     */
    private void loadTTExpressInfoAd(String codeId) {
        Log.i(TAG, "loadExpressInfoAd codeId=" + codeId);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(BookInfoActivity.this);

        mAdContainer.removeAllViews();

        float expressViewWidth = UIUtils.getScreenWidthDp(BookInfoActivity.this);
        float expressViewHeight = 0;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "onError code" + "=" + code + "," + "message" + "=" + message);
                mAdContainer.removeAllViews();
                bookInfoLine1.setVisibility(View.GONE);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i(TAG, "onNativeExpressInfoAdLoad 00 size" + "=" + ads.size() + "");
                // An empty result simply returns, and nothing is shown.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                Log.i(TAG, "onNativeExpressInfoAdLoad size" + "=" + ads.size() + "");

                // Only the first ad is kept, matching setAdCount(1). Listeners are bound before
                // render() so that its success or failure callback is received.
                mTTInfoAd = ads.get(0);
                bindInfoAdListener(mTTInfoAd);
                startTime = System.currentTimeMillis();
                mTTInfoAd.render();
            }
        });
    }

    /**
     * Of the render callbacks, only a successful render changes the UI: it swaps the rendered view
     * into the container and shows the divider. Click, show and render failure only log. The ad
     * then gets the default dislike handling, and a download listener only when it is a
     * download-type ad.
     */
    private void bindInfoAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "onAdShow");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e(TAG, "onRenderFail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e(TAG, "onRenderSuccess:" + (System.currentTimeMillis() - startTime));
                mAdContainer.removeAllViews();
                mAdContainer.addView(view);
                bookInfoLine1.setVisibility(View.VISIBLE);
            }
        });
        // Passing false selects the SDK's default dislike popup rather than DislikeDialog.
        bindDislikeInfoAd(ad, false);
        //下载监听设置
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // All download callbacks are empty; the listener is registered but reacts to no event.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * Offers two dislike styles. The custom style builds a DislikeDialog from the ad's filter
     * words and gives up when there are none. The default style registers a callback with the SDK.
     * In both, choosing a reason removes the ad view and hides the divider.
     */
    private void bindDislikeInfoAd(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(BookInfoActivity.this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    mAdContainer.removeAllViews();
                    bookInfoLine1.setVisibility(View.GONE);
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            // Returning here keeps the default callback from also being registered for the custom
            // style.
            return;
        }
        //使用默认个性化模板中默认dislike弹出样式
        ad.setDislikeCallback(BookInfoActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mAdContainer.removeAllViews();
                bookInfoLine1.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {

            }
        });
    }
}
