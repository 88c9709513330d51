/*
 * Shows one category's book list as a filterable, paged list. onCreate reads the category id,
 * title and an optional preset tag from the intent, and builds the list URL from the stored
 * "user_sex" value and the id. initView then wires the views, starts the first list load and
 * fetches the filter configuration. The configuration fills four chip grids (tags, composite,
 * state, words); a click on one stores the chosen id and restarts the list through refresh.
 * Pull-to-refresh and load-more both go through getData to getListData, which posts the filters
 * plus an offset and turns each reply into a Handler message that handleMessage applies to the
 * adapter, while the scroll listener shows a pinned filter bar once the header has scrolled away.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.base.BaseQuickAdapter;
import com.ixvirex.mjpet.interfaces.DataCallback;
import com.ixvirex.mjpet.interfaces.OnBaseItemClickListener;
import com.ixvirex.mjpet.model.bean.AllBookBean;
import com.ixvirex.mjpet.model.bean.ConfigBean;
import com.ixvirex.mjpet.model.bean.DiLeAPKBean;
import com.ixvirex.mjpet.ui.adapter.CategoryItemBookAdapter;
import com.ixvirex.mjpet.ui.adapter.ConfigAdapter;
import com.ixvirex.mjpet.ui.view.MyGridView;
import com.ixvirex.mjpet.utils.DataUtils;
import com.ixvirex.mjpet.utils.GetDataAsyncTask;
import com.ixvirex.mjpet.utils.PostDataAsyncTask;
import com.ixvirex.mjpet.utils.Utils;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CategorySubItemActivity extends Activity implements View.OnClickListener, Handler.Callback {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mConfig;
    private LinearLayout mDefaultConfig;
    private LinearLayout mDefault;
    private RelativeLayout mDefaultView;
    private View mHeaderView;
    private LinearLayout mHeaderConfig;
    private RelativeLayout mEmptyMsg;
    private Handler mHandler;
    /**
     * Offset sent as "start". refresh sets it to 0 and each non-empty page moves it forward by
     * pageSize, so 0 in handleMessage marks the first page of the current filters.
     */
    private int mStartNum = 0;
    /**
     * Counter raised for every list request. Each callback keeps the number it was given and drops
     * itself unless that number is still the latest, so only the newest request's reply reaches
     * the list.
     */
    private int mRequest = 0;
    /**
     * Rows asked for per request; a reply with fewer rows than this ends load-more.
     */
    private int pageSize = 5;
    /**
     * refresh sets it back to 1 and setData raises it by one, so it stays 1 only until the first
     * page of the current filters is applied.
     */
    private int mNextRequestPage = 1;
    private CategoryItemBookAdapter mAllBookAdapter = null;
    /**
     * When non-null, an ad row built from this is put first in each non-empty page.
     */
    private DiLeAPKBean apkBean = null;
    private int mId;
    private String mTitleName;
    /**
     * Filter ids posted with every list request, all starting at 0; only tagId can be preset, from
     * the intent's "tags_id".
     */
    private int tagId = 0;
    private int compositeId = 0;
    private int stateId = 0;
    private int wordId = 0;

    TextView title;
    ImageView backIcon;
    ImageView searchIcon;

    private String mSex;
    private String itemUrl;
    private ConfigBean configBean;
    /**
     * The header and mConfig each get their own grids, but the grids share these adapters and the
     * same bean lists, so a selection made in one panel also shows in the other.
     */
    private ConfigAdapter tagsAdapter;
    private ConfigAdapter compositeAdapter;
    private ConfigAdapter stateAdapter;
    private ConfigAdapter wordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_item_activity);
        // Without extras, mId and tagId stay 0 and the title is null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mId = bundle.getInt("id");
            mTitleName = bundle.getString("name");
            tagId = bundle.getInt("tags_id");
        }
        mSex = Utils.getUserInfo(this, "user_sex");
        // The URL stays fixed for the life of the screen; filter changes travel only in the POST
        // body built by getListData.
        itemUrl = Utils.BASEURL + Utils.CUSTOMURL + Utils.CATEGORY_LIST + mSex + "/" + mId;
        initView();
    }

    private void initView() {
        // The Handler is created on the UI thread here, so handleMessage applies list updates on
        // that thread.
        mHandler = new Handler(this);
        title = findViewById(R.id.book_title);
        title.setText(mTitleName);
        backIcon = findViewById(R.id.book_back);
        searchIcon = findViewById(R.id.book_title_search);
        backIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        mDefaultConfig = findViewById(R.id.default_layout);
        mDefaultView = findViewById(R.id.default_view);
        mConfig = findViewById(R.id.config_all_layout);
        mConfig.setVisibility(View.GONE);
        mDefaultView.setVisibility(View.VISIBLE);
        mDefaultView.setOnClickListener(this);
        mDefaultConfig.setVisibility(View.GONE);//在Recycler滚动之前，这个永远为GONE
        mDefault = findViewById(R.id.default_config);
        mEmptyMsg = findViewById(R.id.refresh_layout);
        mEmptyMsg.setVisibility(View.GONE);

        // Inflated with no parent because the adapter adds it as its header in initAdapter; its
        // config_layout later receives the full filter grids.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.category_item_header, null);
        mHeaderConfig = mHeaderView.findViewById(R.id.config_layout);
        mRecyclerView = findViewById(R.id.book_list_recyclerview);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);


        // Order matters: initAdapter must run before refresh, because refresh calls
        // mAllBookAdapter.setEnableLoadMore. The spinner is switched on first so it covers the
        // initial load.
        initRefreshLayout();
        mSwipeRefreshLayout.setRefreshing(true);
        initAdapter();
        refresh();
        Executor executor = Executors.newCachedThreadPool();    //  创建一个线程池
        GetDataAsyncTask asyncTask = new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String result) {
                Gson gson = new Gson();
                configBean = gson.fromJson(result, ConfigBean.class);
                // A null parse result or a status other than 200 leaves every filter container
                // empty.
                if (configBean != null) {
                    if (configBean.getStatus() == 200) {
                        tagsAdapter = new ConfigAdapter(CategorySubItemActivity.this, configBean.getData().getTags());
                        compositeAdapter = new ConfigAdapter(CategorySubItemActivity.this, configBean.getData().getComposite());
                        stateAdapter = new ConfigAdapter(CategorySubItemActivity.this, configBean.getData().getState());
                        wordAdapter = new ConfigAdapter(CategorySubItemActivity.this, configBean.getData().getWords());
                        // The header and mConfig get all four selectable grids (type 1), while
                        // mDefault gets only a tags grid (type 2) that opens the full panel when
                        // touched.
                        addConfigViews(mHeaderConfig, 1);
                        addConfigViews(mConfig, 1);
                        addConfigViews(mDefault, 2);
                    }
                }
            }

            // A failed config request is ignored: the list still loads with the current filter
            // ids, but no filter grids are shown.
            @Override
            public void callbackError() {

            }
        });
        // The config URL ends with the category id. It runs on its own cached pool, so it can
        // overlap the first list request started by refresh above.
        asyncTask.executeOnExecutor(executor, Utils.BASEURL+Utils.CUSTOMURL+Utils.CONFIGURL+mId);

    }

    /**
     * Replaces the children of view with filter grids bound to the shared adapters. Type 2 adds
     * one tags grid whose only job is to expand the panel; any other type adds four grids that
     * each keep one entry selected and reload the list. Needs configBean loaded, and the
     * composite, state and words lists (and the tags list when tagId is 0) must each have an
     * entry, because get(0) is read.
     */
    private void addConfigViews(ViewGroup view, int type) {
        //先移除旧的view，避免重复添加
        view.removeAllViews();

        MyGridView tads = new MyGridView(this);
        tads.setSelector(new ColorDrawable(Color.TRANSPARENT));
        tads.setNumColumns(GridView.AUTO_FIT);
        tads.setColumnWidth(Utils.dip2px(this, 70));
        tads.setVerticalSpacing(Utils.dip2px(this, 10));
        tads.setPadding(0, Utils.dip2px(this, 10), 0, 0);
        // Marks the tag whose id equals tagId. For example, tagId 7 from the previous screen gives
        // the tag with id 7 type 1; if no id matches, no tag is marked.
        if (tagId != 0) {//如果上个界面传过来不为0的话，用上个界面的数据
            for (ConfigBean.DataBean.TagsBean tageBean : configBean.getData().getTags()) {
                if (tageBean.getId() == tagId) {//寻找item
                    tageBean.setType(1);//把这个item改为选中状态
                    break;
                }
            }
        } else {
            configBean.getData().getTags().get(0).setType(1);//默认第一个list成员的type为1
        }
        tads.setAdapter(tagsAdapter);
        //tags &composite &state &words
        if (type == 2) {
            // Touching the collapsed tags grid swaps in the full panel. Returning false leaves the
            // touch to the grid's normal handling.
            tads.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    mDefaultView.setVisibility(View.GONE);
                    mConfig.setVisibility(View.VISIBLE);
                    return false;
                }
            });
            view.addView(tads);
        } else {
            tads.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps exactly one tag selected: a click at position 2 in a list of four
                    // leaves the types 0, 0, 1, 0.
                    for (int i = 0; i < configBean.getData().getTags().size(); i++) {
                        if (i == position) {
                            configBean.getData().getTags().get(position).setType(1);
                        } else {
                            configBean.getData().getTags().get(i).setType(0);
                        }
                    }
                    tagsAdapter.notifyDataSetChanged();
                    // tagId is set before refresh so that getData posts the new id. The other
                    // three ids keep their values, so the filters combine.
                    tagId = configBean.getData().getTags().get(position).getId();
                    //点击切换的时候重新获取一下小说
                    mSwipeRefreshLayout.setRefreshing(true);
                    mRecyclerView.smoothScrollToPosition(0);//移动到顶部
                    refresh();
                }
            });
            MyGridView composite = new MyGridView(this);
            composite.setSelector(new ColorDrawable(Color.TRANSPARENT));
            composite.setNumColumns(GridView.AUTO_FIT);
            composite.setColumnWidth(Utils.dip2px(this, 70));
            composite.setVerticalSpacing(Utils.dip2px(this, 10));
            composite.setPadding(0, Utils.dip2px(this, 18), 0, 0);

            // Only the first entry is shown as selected here; compositeId keeps its value (0 at
            // start) until a click. The state and words grids work the same way.
            configBean.getData().getComposite().get(0).setType(1);
            composite.setAdapter(compositeAdapter);
            composite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < configBean.getData().getComposite().size(); i++) {
                        if (i == position) {
                            configBean.getData().getComposite().get(position).setType(1);
                        } else {
                            configBean.getData().getComposite().get(i).setType(0);
                        }
                    }
                    compositeAdapter.notifyDataSetChanged();
                    compositeId = configBean.getData().getComposite().get(position).getId();
                    mSwipeRefreshLayout.setRefreshing(true);
                    mRecyclerView.smoothScrollToPosition(0);//移动到顶部
                    refresh();
                }
            });

            MyGridView state = new MyGridView(this);
            state.setSelector(new ColorDrawable(Color.TRANSPARENT));
            state.setNumColumns(GridView.AUTO_FIT);
            // State entries get 45dp columns, narrower than the 70dp used by the other grids.
            state.setColumnWidth(Utils.dip2px(this, 45));
            state.setVerticalSpacing(Utils.dip2px(this, 10));
            state.setPadding(0, Utils.dip2px(this, 18), 0, 0);
            configBean.getData().getState().get(0).setType(1);
            state.setAdapter(stateAdapter);
            state.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < configBean.getData().getState().size(); i++) {
                        if (i == position) {
                            configBean.getData().getState().get(position).setType(1);
                        } else {
                            configBean.getData().getState().get(i).setType(0);
                        }
                    }
                    stateAdapter.notifyDataSetChanged();
                    stateId = configBean.getData().getState().get(position).getId();
                    mSwipeRefreshLayout.setRefreshing(true);
                    mRecyclerView.smoothScrollToPosition(0);//移动到顶部
                    refresh();
                }
            });

            MyGridView words = new MyGridView(this);
            words.setSelector(new ColorDrawable(Color.TRANSPARENT));
            words.setNumColumns(GridView.AUTO_FIT);
            words.setColumnWidth(Utils.dip2px(this, 70));
            words.setVerticalSpacing(Utils.dip2px(this, 10));
            words.setPadding(0, Utils.dip2px(this, 18), 0, 0);
            configBean.getData().getWords().get(0).setType(1);
            words.setAdapter(wordAdapter);
            words.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < configBean.getData().getWords().size(); i++) {
                        if (i == position) {
                            configBean.getData().getWords().get(position).setType(1);
                        } else {
                            configBean.getData().getWords().get(i).setType(0);
                        }
                    }
                    wordAdapter.notifyDataSetChanged();
                    wordId = configBean.getData().getWords().get(position).getId();
                    mSwipeRefreshLayout.setRefreshing(true);
                    mRecyclerView.smoothScrollToPosition(0);//移动到顶部
                    refresh();
                }
            });

            // The grids are added in this order, so they appear top to bottom as tags, composite,
            // state, words.
            view.addView(tads);
            view.addView(composite);
            view.addView(state);
            view.addView(words);
        }

    }


    /**
     * Creates the list adapter and hooks up load-more, the header, the pinned-bar scroll logic and
     * item clicks.
     */
    private void initAdapter() {
        mAllBookAdapter = new CategoryItemBookAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Load-more goes through getData without resetting mStartNum, so it asks for the rows
        // after those already shown.
        mAllBookAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        // The header scrolls as the list's first row, which is why onScrolled compares the scroll
        // offset with its height.
        mAllBookAdapter.addHeaderView(mHeaderView);
        mRecyclerView.setAdapter(mAllBookAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //SCROLL_STATE_DRAGGING	1	滑动
                //SCROLL_STATE_IDLE	0	停止滑动
                //SCROLL_STATE_SETTLING	2	自动滚动

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Example: at density 2, dp45 is 90px. With a 600px header, an offset of 510
                    // gives all = 600 ≥ 600, so the pinned bar appears; an offset of 200 gives 290
                    // and hides it; an offset of 0 gives all = dp45 and changes nothing.
                    int dp45 = Utils.dip2px(CategorySubItemActivity.this, 45);
                    int all = dp45 + mRecyclerView.computeVerticalScrollOffset();
                    if (all > dp45) {
                        // A height of 0 means the header is not laid out yet; without this check,
                        // all ≥ 0 would hold on every scroll.
                        if (all >= mHeaderView.getHeight() && mHeaderView.getHeight() != 0) {
                            mDefaultConfig.setVisibility(View.VISIBLE);
                            //复位一下view
                            mDefaultView.setVisibility(View.VISIBLE);
                            mConfig.setVisibility(View.GONE);
                        } else {
                            mDefaultConfig.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    Log.e("txhlog", "cateItem err=" + e.getMessage());
                }
            }
        });
        mRecyclerView.addOnItemTouchListener(new OnBaseItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                //这里的ItemChildClick是RecyclerView的子view特定的区域接收到的点击！
                switch (view.getId()) {
                    default:
                        break;
                }

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                Object o = adapter.getItem(position);
                if (o instanceof AllBookBean.AllBookDataBean.AllBookListBean) {
                    AllBookBean.AllBookDataBean.AllBookListBean bookBean = (AllBookBean.AllBookDataBean.AllBookListBean) o;
                    // An empty type marks an ordinary book row, which opens the detail screen with
                    // the row's id as "bookId".
                    if (TextUtils.isEmpty(bookBean.getType())) {
                        //进入书籍详情页
                        Intent intentBook = new Intent(CategorySubItemActivity.this, BookInfoActivity.class);
                        Bundle bun = new Bundle();
                        bun.putString("bookId", bookBean.getId());
                        intentBook.putExtras(bun);
                        startActivity(intentBook);
                    } else if (bookBean.getType().equals("2")) {

                    } else if (bookBean.getType().equals("3")) {

                    }

                }
            }
        });
    }

    private void initRefreshLayout() {
        // A pull gesture restarts the list through refresh from offset 0.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void loadMore() {
        getData();
    }

    /**
     * Starts the list over for the current filters. Load-more stays off until handleMessage
     * applies a non-empty first page.
     */
    private void refresh() {
        mNextRequestPage = 1;
        mAllBookAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        mStartNum = 0;
        getData();
    }

    private void getData() {
        getListData(tagId, compositeId, stateId, wordId);
    }

    /**
     * Posts the four filter ids with the current offset. For example, tag 3, the other filters 0
     * and the second page give {"tag_id":3,"composite":0,"state":0,"words":0,"start":5,"size":5}.
     */
    public void getListData(int tagId, int composite, int state, int words) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("tag_id", tagId);
            payload.put("composite", composite);
            payload.put("state", state);
            payload.put("words", words);
            payload.put("start", mStartNum);
            payload.put("size", pageSize);
            final int request = ++mRequest;
            PostDataAsyncTask postBookListAsync = new PostDataAsyncTask(new DataCallback() {
                @Override
                public void callbackBookBean(String result) {
                    // Example: two quick filter taps send requests 4 and 5. When the reply to 4
                    // arrives, mRequest is already 5, so that reply is dropped.
                    if (request != mRequest) {
                        return; // a later refresh or filter has taken its place
                    }
                    if (result != null) {
                        AllBookBean bookBean = DataUtils.parseAllBookBeanInfo(result);
                        // The ad row goes in only when the page has rows and apkBean is set. For
                        // adType 1 the prepared item is used; for adType 2 a row is built from the
                        // first app and given type "3"; for any other adType the blank row created
                        // here is inserted.
                        if (bookBean.getData().getList().size() > 0 && apkBean != null) {
                            AllBookBean.AllBookDataBean.AllBookListBean apk = new AllBookBean.AllBookDataBean.AllBookListBean();
                            if (apkBean.getAdType() == 1) {
                                apk = apkBean.getDroiADInfo();
                            } else if (apkBean.getAdType() == 2) {//dile广告，获取数据
                                DiLeAPKBean.BodyBean.AppListBean bean = apkBean.getBody().getAppList().get(0);
                                apk.setName(bean.getAppName());
                                apk.setCover(bean.getIconUrl());
                                apk.setType("3");
                                apk.setAppListBean(bean);
                            }
                            bookBean.getData().getList().add(0, apk);
                        }
                        // The page goes to the Handler as message 2; a null result sends message
                        // 3, which handleMessage turns into loadMoreFail.
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.obj = bookBean.getData().getList();
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                        Toast.makeText(CategorySubItemActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    }
                    // Runs whether or not the result was null, but only for the latest request.
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void callbackError() {
                    if (request != mRequest) {
                        return;
                    }
                    Toast.makeText(CategorySubItemActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessage(3);
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            // The task gets the URL and the JSON body as a string; a JSON error is logged and no
            // request is sent.
            postBookListAsync.execute(itemUrl, payload.toString().trim());

        } catch (Exception e) {
            Log.e("txhlog", "json err=" + e.getMessage());
        }

    }

    /**
     * With isRefresh the data replaces the adapter contents; otherwise only non-empty data is
     * appended. Example: 5 rows leads to loadMoreComplete, 3 rows to loadMoreEnd.
     */
    private void setData(boolean isRefresh, List<AllBookBean.AllBookDataBean.AllBookListBean> data) {
        mNextRequestPage++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAllBookAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAllBookAdapter.addData(data);
            }
        }
        if (size < pageSize) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAllBookAdapter.loadMoreEnd(isRefresh);
        } else {
            mAllBookAdapter.loadMoreComplete();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // obj is null for message 3; a null cast does not throw, and the list is read only for
        // message 2.
        List<AllBookBean.AllBookDataBean.AllBookListBean> dataList = (List<AllBookBean.AllBookDataBean.AllBookListBean>) message.obj;
        if (message.what == 2) {
            if (dataList.size() > 0) {
                // On the first page the list is replaced and load-more, switched off by refresh,
                // is turned back on.
                if (mStartNum == 0) {
                    setData(true, dataList);
                    mAllBookAdapter.setEnableLoadMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    // In this branch mNextRequestPage is at least 2, because mStartNum only
                    // becomes nonzero after setData has raised it following the last refresh, so
                    // the rows are appended.
                    setData(mNextRequestPage == 1, dataList);
                }
                // Advances by pageSize even when an ad row made the list six long: start goes 0,
                // 5, 10.
                mStartNum = mStartNum + pageSize;
                mEmptyMsg.setVisibility(View.GONE);
            } else {
                // An empty page ends load-more. If it is the first page, it also clears the list
                // and shows the empty message.
                mAllBookAdapter.loadMoreEnd();
                if (mStartNum == 0) {
                    setData(true, dataList);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mEmptyMsg.setVisibility(View.VISIBLE);
                }
            }

        } else if (message.what == 3) {
            mAllBookAdapter.loadMoreFail();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_back:
                finish();
                break;
            case R.id.book_title_search:
                startActivity(new Intent(this, SearchBookActivity.class));
                break;
            // Tapping the collapsed bar opens the full filter panel, the same as touching its
            // grid.
            case R.id.default_view:
                mDefaultView.setVisibility(View.GONE);
                mConfig.setVisibility(View.VISIBLE);
                break;
        }
    }
}
