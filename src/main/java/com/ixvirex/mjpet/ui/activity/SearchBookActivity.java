/*
 * Runs the book search screen: hot-search suggestions plus keyword search results that page in as
 * the list scrolls. Network work runs in Runnables posted to AsyncHandler, and these never touch
 * views. Instead they send Messages to mHandler, whose handleMessage switches which views show and
 * feeds the adapters. The message codes are 1 and 100 for hot searches with or without data, 2 for
 * the first page of a search, 3 for a further page, 101 for a failed request and 102 for an empty
 * search. mStartNum holds the offset of the next page; it is reset to 0 before each new search and
 * advanced by the size of each delivered page.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.base.BaseQuickAdapter;
import com.ixvirex.mjpet.base.BaseViewHolder;
import com.ixvirex.mjpet.interfaces.OnBaseItemClickListener;
import com.ixvirex.mjpet.interfaces.RequestCallBack;
import com.ixvirex.mjpet.model.bean.HotSearchBean;
import com.ixvirex.mjpet.model.bean.SearchBean;
import com.ixvirex.mjpet.ui.adapter.HotSearchAdapter;
import com.ixvirex.mjpet.ui.adapter.SearchAdapter;
import com.ixvirex.mjpet.ui.view.MyRecyclerView;
import com.ixvirex.mjpet.utils.AsyncHandler;
import com.ixvirex.mjpet.utils.DataUtils;
import com.ixvirex.mjpet.utils.URLEncodeing;
import com.ixvirex.mjpet.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索页面Activity
 */
public class SearchBookActivity extends AppCompatActivity implements Handler.Callback {

    /**
     * Page size as a path segment of the search URL; setData reads only its first character, 6, as
     * the number of rows in a full page.
     */
    private static final String mPageNum = "6/";

    /**
     * 起始坐标
     */
    private int mStartNum = 0;

    /**
     * 用户性别
     */
    private String mSex = "1";

    /**
     * 搜索框输入信息
     */
    private String mSearchText = null;

    /**
     * 搜索返回的结果
     */
    private SearchBean mSearchBean = null;

    /**
     * 下一次请求的页码,默认为1
     */
    private int mNextRequestPage = 1;

    private ImageView mBackIcon;
    private RecyclerView mSearchRecyclerView;
    private EditText mSearchEditText;
    private TextView mSearchTextView;
    private MyRecyclerView mHotRecyclerView;
    private RelativeLayout mHotRelative;
    private HotSearchAdapter mHotSearchAdapter;
    private SearchAdapter mSearchAdapter;
    private TextView mHotChangeTextView, mNoMsg;
    private Handler mHandler;
    private RelativeLayout mSearchNoDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_book_activity);
        mSex = Utils.getUserInfo(SearchBookActivity.this, "user_sex");

        // Created here during onCreate, so handleMessage runs on that thread's looper and may
        // touch views even though messages are sent from AsyncHandler work.
        mHandler = new Handler(this);

        mHotRecyclerView = (MyRecyclerView) findViewById(R.id.hot_search_recyc);
        mHotRelative = (RelativeLayout) findViewById(R.id.hot_relative);
        mSearchRecyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mNoMsg = (TextView) findViewById(R.id.search_no_msg);
        mNoMsg.setVisibility(View.GONE);
        mSearchEditText = (EditText) findViewById(R.id.search_edittext);

        //拦截emoji输入框无反应
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // A UTF-16 surrogate char means the input holds a code point outside the Basic
                // Multilingual Plane, where most emoji live; returning an empty string drops the
                // whole inserted chunk, not just that char.
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE) {
                        return "";
                    }
                }
                // A chunk holding any of these ASCII or full-width punctuation marks is dropped
                // entirely, so pasting "ab!c" inserts nothing.
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]");
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                }
                // Null tells the framework to keep the input unchanged.
                return null;
            }
        };
        mSearchEditText.setFilters(new InputFilter[]{filter});


        mSearchTextView = (TextView) findViewById(R.id.search_btn);
        mSearchNoDataView = (RelativeLayout) findViewById(R.id.search_no_data_relative);
        mBackIcon = (ImageView) findViewById(R.id.search_back);

        mBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mHotSearchAdapter = new HotSearchAdapter(this);
        mHotRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mHotRecyclerView.setAdapter(mHotSearchAdapter);

        //初始化适配器
        initSearchAdapter();

        //点击搜索按钮
        mSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search starts again from offset 0; handleMessage code 2 relies on this to
                // recognise an empty first page.
                mStartNum = 0;
                mSearchText = mSearchEditText.getText().toString();
                if (TextUtils.isEmpty(mSearchText)) {
                    Toast.makeText(SearchBookActivity.this, SearchBookActivity.this.getString(R.string.search_box_not_null_text), Toast.LENGTH_SHORT).show();
                } else {
                    //隐藏键盘
                    if (SearchBookActivity.this.getCurrentFocus() != null) {
                        // The keyboard is hidden only when some view holds focus, using the
                        // button's window token.
                        InputMethodManager inputManager = (InputMethodManager) SearchBookActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    //加载搜索结果的数据
                    loadSearchData(mStartNum, mSearchText, new RequestCallBack<SearchBean.DataBean.ListBean>() {
                        @Override
                        public void success(List<SearchBean.DataBean.ListBean> listBeans) {
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = listBeans;
                            mHandler.sendMessage(message);
                        }

                        @Override
                        public void fail() {
                            Message message = Message.obtain();
                            // A failed request from the search button is reported as 101, which
                            // only marks the adapter's load-more as failed, while the hot-search
                            // path below reports failure as 102 and shows the no-data view.
                            message.what = 101;
                            mHandler.sendMessage(message);
                        }
                    });
                }
            }
        });


        mHotChangeTextView = (TextView) findViewById(R.id.hot_search_change_textview);
        mHotChangeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击换一批
                AsyncHandler.post(sLoadHotSearvhInfoRunnable);
            }
        });

        //加载热搜信息
        AsyncHandler.post(sLoadHotSearvhInfoRunnable);

        //热搜点击事件
        mHotSearchAdapter.setOnSearchClickListener(new HotSearchAdapter.OnSearchClickListener() {
            @Override
            public void onClick(BaseViewHolder viewHolder, final HotSearchBean.HotDataBean item, int position) {
                // The suggestion's name is stored in mSearchText so later load-more requests
                // continue with the same keyword.
                mStartNum = 0;
                mSearchText = item.getName();
                //加载搜索结果的数据
                loadSearchData(mStartNum, item.getName(), new RequestCallBack<SearchBean.DataBean.ListBean>() {
                    @Override
                    public void success(List<SearchBean.DataBean.ListBean> listBeans) {
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = listBeans;
                        mHandler.sendMessage(message);

                    }

                    @Override
                    public void fail() {
                        Message message = Message.obtain();
                        message.what = 102;
                        mHandler.sendMessage(message);
                    }
                });
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initSearchAdapter() {
        mSearchAdapter = new SearchAdapter(this);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses mSearchText and mStartNum as left by the last delivered page, so the
                // request continues from where the list ends.
                loadMore(mSearchText);
            }
        });

        mSearchRecyclerView.setAdapter(mSearchAdapter);

        mSearchRecyclerView.addOnItemTouchListener(new OnBaseItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore(String q) {
        loadSearchData(mStartNum, q, new RequestCallBack<SearchBean.DataBean.ListBean>() {
            @Override
            public void success(List<SearchBean.DataBean.ListBean> listBeans) {

                Message message = Message.obtain();
                message.what = 3;
                message.obj = listBeans;
                mHandler.sendMessage(message);
            }

            @Override
            public void fail() {
                Message message = Message.obtain();
                message.what = 101;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 远程获取热门搜索
     */
    Runnable sLoadHotSearvhInfoRunnable = new Runnable() {
        @Override
        public void run() {
            // Hot searches are fetched for the user sex read in onCreate; an empty response sends
            // no message, so the hot section keeps whatever it showed before.
            String url = Utils.BASEURL + Utils.CUSTOMURL + Utils.HOTSEARCH + mSex;

            String result = DataUtils.sendJsonGet(url);
            if (!TextUtils.isEmpty(result)) {

                HotSearchBean hotSearchBean = DataUtils.parseHotSearchInfo(result);
                // Code 100 hides the hot section when the server returns no suggestions.
                if (hotSearchBean.getData() != null && hotSearchBean.getData().size() > 0) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = hotSearchBean;
                    mHandler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 100;
                    mHandler.sendMessage(message);
                }


            }
        }
    };

    /**
     * 设置搜索结果
     */
    private void setData(boolean isRefresh, List<SearchBean.DataBean.ListBean> dataBeans) {
        // Counts every delivery, fresh or appended; handleMessage code 3 passes true for isRefresh
        // only while this counter is still 1.
        mNextRequestPage++;
        final int size = dataBeans == null ? 0 : dataBeans.size();
        if (isRefresh) {
            mSearchAdapter.setNewData(dataBeans);
        } else {
            if (size > 0) {
                mSearchAdapter.addData(dataBeans);
            }
        }

        // With a page size of 6, a page of 4 rows calls loadMoreEnd so no further page is
        // requested, while a page of 6 calls loadMoreComplete so scrolling may ask for another; a
        // null list counts as 0 rows.
        if (size < Integer.valueOf(mPageNum.substring(0, 1))) {
            //不足一页时结束加载更多
            mSearchAdapter.loadMoreEnd(isRefresh);
        } else {
            mSearchAdapter.loadMoreComplete();
        }

    }

    /**
     * 加载搜索结果的数据
     */
    private synchronized void loadSearchData(final int startnum, final String keyword, final RequestCallBack<SearchBean.DataBean.ListBean> requestCallBack) {

        AsyncHandler.post(new Runnable() {
            @Override
            public void run() {
                // Example: offset 12 gives a URL ending in 6/12/ followed by the URL-encoded
                // keyword.
                String url = Utils.BASEURL + Utils.CUSTOMURL + Utils.SEARCH + mPageNum + String.valueOf(startnum) + "/" + URLEncodeing.toURLEncoded(keyword);
                String result = DataUtils.sendJsonGet(url);
                if (!TextUtils.isEmpty(result)) {

                    // Kept in a field because handleMessage code 2 later reads its type to decide
                    // whether mNoMsg shows; it is written here on the AsyncHandler side and read
                    // on the handler's thread.
                    mSearchBean = DataUtils.parseSearchInfo(result);
                    // A null data block on a later page becomes an empty success so setData ends
                    // load-more; on the first page it sends code 102 directly and the callback is
                    // not called.
                    if (mSearchBean.getData() != null) {
                        //查询成功
                        requestCallBack.success(mSearchBean.getData().getList());
                    } else if (startnum > 0) {
                        //下一页没有数据: 结束加载更多
                        requestCallBack.success(new ArrayList<SearchBean.DataBean.ListBean>());
                    } else {
                        //没搜索数据

                        Message message = Message.obtain();
                        message.what = 102;
                        mHandler.sendMessage(message);
                    }
                } else {
                    // An empty response is the only case that reaches fail().
                    requestCallBack.fail();
                }
            }
        });

    }


    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == 1) {
            //加载热搜结果
            HotSearchBean result = (HotSearchBean) msg.obj;
            mHotRecyclerView.setVisibility(View.VISIBLE);
            mHotRelative.setVisibility(View.VISIBLE);
            mHotSearchAdapter.setNewData(result.getData());
        } else if (msg.what == 2) {
            //搜到结果
            List<SearchBean.DataBean.ListBean> list = (List<SearchBean.DataBean.ListBean>) msg.obj;
            // An empty list while the offset is still 0 is the first page of a new search with no
            // rows, so only the no-data view stays visible.
            if (list.size() == 0 && mStartNum == 0) {
                //没搜索结果
                mHotRecyclerView.setVisibility(View.GONE);
                mHotRelative.setVisibility(View.GONE);
                mSearchNoDataView.setVisibility(View.VISIBLE);
                mSearchRecyclerView.setVisibility(View.GONE);
                mNoMsg.setVisibility(View.GONE);
            } else {
                setData(true, list);
                // Server type 2 shows the mNoMsg text above the results.
                if (mSearchBean.getData().getType() == 2) {
                    mNoMsg.setVisibility(View.VISIBLE);
                } else {
                    mNoMsg.setVisibility(View.GONE);
                }
                mSearchRecyclerView.setVisibility(View.VISIBLE);
                mHotRecyclerView.setVisibility(View.GONE);
                mHotRelative.setVisibility(View.GONE);
                mSearchNoDataView.setVisibility(View.GONE);

                // Example: a first page of 6 rows moves the offset from 0 to 6, which loadMore
                // then sends as the next start.
                mStartNum = mStartNum + list.size();
            }
        } else if (msg.what == 3) {
            List<SearchBean.DataBean.ListBean> myList = (List<SearchBean.DataBean.ListBean>) msg.obj;
            // Appends unless no setData has run yet, since mNextRequestPage starts at 1 and is
            // only ever incremented.
            setData(mNextRequestPage == 1, myList);
            mStartNum = mStartNum + myList.size();

        } else if (msg.what == 101) {
            // Lets the adapter show its load-more failure state.
            mSearchAdapter.loadMoreFail();
        }else if (msg.what == 100) {
            mHotRecyclerView.setVisibility(View.GONE);
            mHotRelative.setVisibility(View.GONE);
        }else if (msg.what == 102) {
            mHotRecyclerView.setVisibility(View.GONE);
            mHotRelative.setVisibility(View.GONE);
            mSearchNoDataView.setVisibility(View.VISIBLE);
            mSearchRecyclerView.setVisibility(View.GONE);
            mNoMsg.setVisibility(View.GONE);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
