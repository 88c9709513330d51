/*
 * Shows a paged, pull-to-refresh list of books fetched over HTTP: short essays for a userSex value
 * when type is 4, otherwise the entries of one module. refresh and loadMore each start a
 * GetAsyncTask whose URL ends with pageSize and the offset mStartNum. The task posts its parsed
 * list, or a failure, as a Message to handleMessage, which passes the list to setData and advances
 * the offset. mRequest numbers the tasks so that only the newest one delivers a result. refresh
 * resets mStartNum and mNextRequestPage so that its reply replaces the list instead of being
 * appended.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.base.BaseQuickAdapter;
import com.ixvirex.mjpet.interfaces.OnBaseItemClickListener;
import com.ixvirex.mjpet.model.bean.AllBookBean;
import com.ixvirex.mjpet.model.bean.DiLeAPKBean;
import com.ixvirex.mjpet.ui.adapter.AllBookAdapter;
import com.ixvirex.mjpet.utils.DataUtils;
import com.ixvirex.mjpet.utils.Utils;

import java.util.List;

public class ModuleListActivity extends Activity implements View.OnClickListener, Handler.Callback{
    TextView title;
    ImageView backIcon, searchIcon;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Handler mHandler;
    private AllBookAdapter mAllBookAdapter = null;
    /**
     * Offset sent as the last URL segment. It is 0 for the first page and grows by pageSize after
     * each non-empty reply: 0, 5, 10.
     */
    private int mStartNum = 0;
    /**
     * Number of the most recently created GetAsyncTask, checked in onPostExecute to drop replies
     * that a newer task has replaced.
     */
    private int mRequest = 0;
    /**
     * Items requested per call; in setData, a reply shorter than this ends paging.
     */
    private int pageSize = 5;
    //返回的那一页
    private int mNextRequestPage = 1;
    /**
     * Type 4 selects the short essay feed and builds its URL from userSex. moduleId is read from
     * the extras only for other types, so for type 4 it stays 0.
     */
    private int moduleId, type;
    String userSex;
    /**
     * When non-null, onPostExecute builds an ad entry from it and puts that entry at the top of
     * each fetched page.
     */
    private DiLeAPKBean apkBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_list_activity);
        Bundle bundle = getIntent().getExtras();
        type = bundle.getInt("type");
        userSex = bundle.getString("userSex");
        title = findViewById(R.id.book_title);
        if (type == 4){
            title.setText(R.string.shortessay);
        }else{
            moduleId = bundle.getInt("moduleId");
            title.setText(R.string.title_more);
        }
        initView();
    }

    void initView(){
        // The handler is created on the main thread with this activity as its callback, so
        // handleMessage also runs on the main thread.
        mHandler = new Handler(this);
        backIcon = findViewById(R.id.book_back);
        searchIcon = findViewById(R.id.book_title_search);
        backIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.book_list_recyclerview);
        mSwipeRefreshLayout = findViewById(R.id.swipeLayout);

        initRefreshLayout();
        // Turns the spinner on by hand, because this first load is not started by a swipe.
        mSwipeRefreshLayout.setRefreshing(true);
        // The adapter must exist before refresh runs, since refresh calls setEnableLoadMore on it.
        initAdapter();
        refresh();
    }

    private void initAdapter() {
        mAllBookAdapter = new AllBookAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAllBookAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        mRecyclerView.setAdapter(mAllBookAdapter);
        mRecyclerView.addOnItemTouchListener(new OnBaseItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                Object o = adapter.getItem(position);
                // Only book entries with an empty type open BookInfoActivity. Entries with a type,
                // such as the type "3" entry built for ad type 2, do nothing when tapped.
                if (o instanceof AllBookBean.AllBookDataBean.AllBookListBean) {
                    AllBookBean.AllBookDataBean.AllBookListBean allBookListBean = (AllBookBean.AllBookDataBean.AllBookListBean) o;
                    if (TextUtils.isEmpty(allBookListBean.getType())){
                        Intent intent = new Intent(ModuleListActivity.this, BookInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bookId", allBookListBean.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * With isRefresh true it replaces the adapter's data; otherwise it appends non-empty pages. It
     * then tells the adapter whether more pages may follow: with pageSize 5, a reply of 3 items
     * calls loadMoreEnd and a reply of 5 calls loadMoreComplete. mNextRequestPage is bumped on
     * every call, so after the first page it is already 2.
     */
    private void setData(boolean isRefresh, List<AllBookBean.AllBookDataBean.AllBookListBean> data) {
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();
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

    private void refresh() {
        mNextRequestPage = 1;
        // Load more is turned off so that a scroll cannot fetch the next offset while the first
        // page is pending. handleMessage turns it back on after a non-empty first page.
        mAllBookAdapter.setEnableLoadMore(false);
        mStartNum = 0;
        if(type == 4){
            new GetAsyncTask().execute(Utils.SHORTURL+userSex+"/"+pageSize+"/"+mStartNum);
        }else{
            new GetAsyncTask().execute(Utils.MOREURL+moduleId+"/"+pageSize+"/"+mStartNum);
        }
    }

    /**
     * Unlike refresh, this keeps mStartNum, so the URL asks for the page after the items already
     * shown.
     */
    private void loadMore() {
        if(type == 4){
            new GetAsyncTask().execute(Utils.SHORTURL+userSex+"/"+pageSize+"/"+mStartNum);
        }else{
            new GetAsyncTask().execute(Utils.MOREURL+moduleId+"/"+pageSize+"/"+mStartNum);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.book_back:
                finish();
                break;
            case R.id.book_title_search:
                startActivity(new Intent(this, SearchBookActivity.class));
                break;
        }
    }

    class GetAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Every new task, whether from refresh or loadMore, takes the next number, so any older
         * task still running will have its result dropped.
         */
        private final int request = ++mRequest;

        @Override
        protected String doInBackground(String... params) {
            try {
                if (isCancelled()) {
                    return null;
                }
                Log.d("txhlog", "BookList url="+ Utils.BASEURL + Utils.CUSTOMURL + params[0]);
                // Any exception yields null, which onPostExecute reports as a network failure.
                return Utils.performGetRequest(Utils.BASEURL + Utils.CUSTOMURL + params[0]);
            } catch (Exception e) {
                Log.e("txhlog", "GroupAsyncTask*************************** err=" + e.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A task that has been replaced returns here without touching the handler or the
            // spinner.
            if (request != mRequest) {
                return; // a later refresh has taken its place
            }
            if (result != null) {
                AllBookBean bookListBean = DataUtils.parseAllBookBeanInfo(result);
                // For ad type 1, the bean from getDroiADInfo is used as it is. For ad type 2, an
                // entry is built from the first app in the list and given type "3". For any other
                // ad type, an empty entry is placed at index 0.
                if(apkBean != null){
                    AllBookBean.AllBookDataBean.AllBookListBean apk = new AllBookBean.AllBookDataBean.AllBookListBean();
                    if(apkBean.getAdType() == 1) {
                        apk = apkBean.getDroiADInfo();
                    }else if(apkBean.getAdType() == 2) {
                        DiLeAPKBean.BodyBean.AppListBean appListBean = apkBean.getBody().getAppList().get(0);
                        apk.setName(appListBean.getAppName());
                        apk.setCover(appListBean.getIconUrl());
                        apk.setType("3");
                        apk.setAppListBean(appListBean);
                    }
                    bookListBean.getData().getList().add(0, apk);
                }
                // Success goes to handleMessage as what 2 with the list as payload; failure goes
                // as what 3 with no payload.
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = bookListBean.getData().getList();
                mHandler.sendMessage(msg);
            } else {
                Message msg = Message.obtain();
                msg.what = 3;
                mHandler.sendMessage(msg);
                Toast.makeText(ModuleListActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
            }
            // The spinner is cleared after either outcome.
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // The cast runs before what is checked. For what 3, obj is null, so dataList is null and
        // is not used.
        List<AllBookBean.AllBookDataBean.AllBookListBean> dataList = (List<AllBookBean.AllBookDataBean.AllBookListBean>) msg.obj;
        if(msg.what == 2){
            if(dataList.size() > 0){
                // mStartNum 0 means this is the first page after a refresh, so it replaces the
                // list and re-enables load more.
                if(mStartNum == 0){
                    setData(true, dataList);
                    mAllBookAdapter.setEnableLoadMore(true);
                    mSwipeRefreshLayout.setRefreshing(false);
                }else{
                    setData(mNextRequestPage == 1, dataList);
                }
                // The offset always moves by the full pageSize, even when fewer items came back:
                // for example, 5 becomes 10.
                mStartNum += pageSize;
            }else{
                // An empty reply ends paging. setData is not called, so the items already shown
                // stay in the adapter.
                mAllBookAdapter.loadMoreEnd();
            }
        }else if(msg.what == 3){
            mAllBookAdapter.loadMoreFail();
        }
        return false;
    }

}
