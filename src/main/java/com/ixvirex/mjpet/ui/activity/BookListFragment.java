/*
 * Shows a paged list of books fetched from a web endpoint chosen by the "type" argument, and
 * inserts native express ads into that list. Loading is lazy: the first fetch starts only once the
 * view exists and the page is visible, in whichever of onCreateView and setUserVisibleHint comes
 * second. Each fetch runs in a GetAsyncTask, and its result reaches handleMessage through
 * mHandler; handleMessage replaces the adapter's books when mStartNum is 0 and appends them
 * otherwise. Each load-more also requests one ad, and once rendered the ad's list position is
 * recorded in mAdViewPositionMap so a dislike can remove it.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.dialog.DislikeDialog;
import com.ixvirex.mjpet.model.bean.AllBookBean;
import com.ixvirex.mjpet.ui.adapter.BookItemAdapter;
import com.ixvirex.mjpet.utils.DataUtils;
import com.ixvirex.mjpet.utils.TTAdManagerHolder;
import com.ixvirex.mjpet.utils.UIUtils;
import com.ixvirex.mjpet.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookListFragment extends Fragment implements Handler.Callback {
    private static final String TAG = "yy";
    /**
     * Values 1, 2 and 3 select the URL that refresh and loadMore request; any other value makes
     * them request nothing.
     */
    private int type;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BookItemAdapter mBookItemAdapter = null;
    /**
     * Offset of the page most recently requested: loadMore adds pageSize, refresh sets it to 0,
     * and a failed fetch takes pageSize back off.
     */
    private int mStartNum = 0;
    private int pageSize = 10;
    /**
     * True while a fetch is in flight; it starts true so the scroll listener can't call loadMore
     * before the first response arrives.
     */
    private boolean mIsLoading = true;
    /**
     * Counter of created tasks; each GetAsyncTask keeps its own number so that only the newest
     * task's result is applied.
     */
    private int mRequest = 0;
    private List<AllBookBean.AllBookDataBean.AllBookListBean> mNormalDataList = new ArrayList<>();

    private Handler mHandler;
    /**
     * Maps each inserted ad to the position it was given; the adapter holds this same map, and the
     * dislike callbacks read it to find the row to remove.
     */
    private Map<TTNativeExpressAd, Integer> mAdViewPositionMap = new HashMap<>();


    /**
     * Together with isVisible this gates lazy loading; isCanLoadData clears both after loading,
     * and each new onCreateView sets this one again.
     */
    private boolean isInitView = false;
    private boolean isVisible = false;

    /**
     * Inserted into every list URL just before the page size and offset.
     */
    private String userSex = "";

    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTInfoAd;

    private String mTitle;

    /**
     * Visibility can be reported before or after the view exists, so recording it here lets
     * isCanLoadData start loading in whichever callback comes second.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            isCanLoadData();
        } else {
            isVisible = false;
        }
    }

    /**
     * Loads only when both flags are set, then clears them so that later visibility changes on the
     * same view don't fetch the list again.
     */
    private void isCanLoadData() {
        if (!isInitView) {
            return;
        }

        if (isVisible) {
            lazyLoad();
            isInitView = false;
            isVisible = false;
        }

    }

    /**
     * mHandler must exist before refresh, because GetAsyncTask posts its result through it; initAd
     * creates the ad loader that loadMore uses later.
     */
    private void  lazyLoad(){
        mHandler = new Handler(this);
        initAd();
        initAdapter();
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Arguments are read without a null check, so the fragment must be created with a Bundle
     * holding "type", "userSex" and "title"; the spinner shows at once and stops when the first
     * fetch ends.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        userSex = bundle.getString("userSex");
        mTitle = bundle.getString("title");

        View view = inflater.inflate(R.layout.book_list_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.book_list_recyclerview);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setRefreshing(true);

        isInitView = true;
        isCanLoadData();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    /**
     * The adapter is built over mNormalDataList and shares the ad position map that the render and
     * dislike callbacks update.
     */
    private void initAdapter(){
        mBookItemAdapter = new BookItemAdapter(getContext(), mNormalDataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mBookItemAdapter);

        mBookItemAdapter.setAdViewPositionMap(mAdViewPositionMap);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when no fetch is running and scrolling has stopped at the bottom;
                // mIsLoading is set before loadMore so further idle events can't start a second
                // request.
                if (!mIsLoading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) { // 1 for down
                        mIsLoading = true;
                        loadMore();
                    }
                }
            }
        });

        mBookItemAdapter.setItemOnClickListener(new BookItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Log.i(TAG, "onItemClick position="+position);
                // Rows can hold ads as well as books; only a book row with an empty type opens the
                // detail screen, passing the book's id.
                Object mObject = mBookItemAdapter.getItem(position);
                if(mObject instanceof AllBookBean.AllBookDataBean.AllBookListBean){
                    AllBookBean.AllBookDataBean.AllBookListBean mBookBean = (AllBookBean.AllBookDataBean.AllBookListBean) mObject;
                    if(TextUtils.isEmpty(mBookBean.getType())) {
                        Intent intent = new Intent(getContext(), BookInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("bookId", mBookBean.getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * With pageSize 10, the first call moves the offset from 0 to 10, so the URL ends in /10/10;
     * footer state 2 is shown until the task sets it to 1.
     */
    private void loadMore(){
        mBookItemAdapter.mFooterHolder.setData(2);
        mStartNum += pageSize;
        Log.i(TAG, "loadMore()-->mStartNum="+mStartNum);

        if(type==1){
            new GetAsyncTask().execute(Utils.RANKURL+userSex+"/"+pageSize+"/"+mStartNum);
        }else if(type==2){
            new GetAsyncTask().execute(Utils.COMPLETEURL+userSex+"/"+pageSize+"/"+mStartNum);
        }else if(type==3){
            new GetAsyncTask().execute(Utils.UNCOMPLETEURL+userSex+"/"+pageSize+"/"+mStartNum);
        }
        loadTTExpressInfoAd("xxx");
    }

    /**
     * The offset 0 makes handleMessage replace the list instead of appending to it; the URL then
     * ends in /10/0.
     */
    private void refresh(){
        Log.i(TAG, "refresh");
        mStartNum = 0;
        if(type==1){
            new GetAsyncTask().execute(Utils.RANKURL+userSex+"/"+pageSize+"/"+mStartNum);
        }else if(type==2){
            new GetAsyncTask().execute(Utils.COMPLETEURL+userSex+"/"+pageSize+"/"+mStartNum);
        }else if(type==3){
            new GetAsyncTask().execute(Utils.UNCOMPLETEURL+userSex+"/"+pageSize+"/"+mStartNum);
        }
    }

    /**
     * Fetches one page on a background thread and applies it on the UI thread; request takes the
     * value of ++mRequest when the task is constructed, so creating a newer task causes the older
     * task's result to be dropped.
     */
    class GetAsyncTask extends AsyncTask<String, Void, String> {
        private final int request = ++mRequest;

        @Override
        protected String doInBackground(String... params) {
            String result;
            try {
                if (isCancelled()) {
                    result = null;
                } else {
                    Log.d("txhlog", "BookList url="+(Utils.BASEURL+Utils.CUSTOMURL+params[0]));
                    result = Utils.performGetRequest(Utils.BASEURL+Utils.CUSTOMURL+params[0]);
                }
            } catch (Exception e) {
                result = null;
                Log.e("txhlog", "GroupAsyncTask*************************** err=" + e.toString());
            }
            return result;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // a later refresh has taken its place, or the fragment has left
            if (request != mRequest || getContext() == null) {
                return;
            }
            Message msg;
            // The parsed list goes to handleMessage as what 2, and the footer returns to state 1
            // in both branches.
            if(result!=null){
                AllBookBean mAllBook = DataUtils.parseAllBookBeanInfo(result);
                msg = Message.obtain();
                msg.what = 2;
                msg.obj = mAllBook.getData().getList();
                mHandler.sendMessage(msg);

                if(mBookItemAdapter.mFooterHolder!=null){
                    mBookItemAdapter.mFooterHolder.setData(1);
                }
            }else{
                msg = Message.obtain();
                // handleMessage acts only on what 2, so this message changes nothing in the list.
                msg.what = 3;
                mHandler.sendMessage(msg);

                if(mBookItemAdapter.mFooterHolder!=null){
                    mBookItemAdapter.mFooterHolder.setData(1);
                }
                // For example, a failed load at offset 20 sets it to 10, so the next loadMore
                // requests 20 again; a failed refresh stays at 0.
                if (mStartNum > 0) {
                    mStartNum -= pageSize; // the failed page is asked for again
                }

                Toast.makeText(getContext(), "网络异常！", Toast.LENGTH_SHORT).show();
            }
            // Runs after success and after failure alike: the spinner stops and mIsLoading clears,
            // so the next scroll to the bottom can load more.
            mSwipeRefreshLayout.setRefreshing(false);
            mIsLoading = false;
        }

    }

    /**
     * Runs on the thread that created mHandler in lazyLoad; returning false lets the Handler's own
     * handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        List<AllBookBean.AllBookDataBean.AllBookListBean> mList = (List<AllBookBean.AllBookDataBean.AllBookListBean>) msg.obj;
        if (msg.what == 2) {
            if (mStartNum == 0) {
                mBookItemAdapter.clearNormalData();
                mBookItemAdapter.addNormalData(mList);
                mBookItemAdapter.notifyDataSetChanged();
            } else {
                mBookItemAdapter.addNormalData(mList);
                mBookItemAdapter.notifyDataSetChanged();
            }
        }
        return false;
    }

    /**
     * Must run before loadMore, which calls mTTAdNative.
     */
    private void initAd(){
        Log.i(TAG, "initAd");
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(getContext());
    }

    /**
     * 加载信息流广告
     * @param codeId
     */
    private void loadTTExpressInfoAd(String codeId){
        Log.i(TAG, "loadExpressInfoAd codeId="+codeId);
        // Asks for one ad with its width set to the screen width in dp and its height given as 0.
        float widthDp = UIUtils.getScreenWidthDp(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp,0.0F)//期望模板广告view的size,单位dp
                .build();
        // Only the first returned ad is used; its listeners are bound before render() so that the
        // render callbacks are received.
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG,"onEroor code="+code+",message="+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.i(TAG, "onNativeExpressInfoAdLoad 00 size="+ads.size());
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.i(TAG, "onNativeExpressInfoAdLoad size="+ads.size());
                mTTInfoAd = ads.get(0);
                bindInfoAdListener(mTTInfoAd);
                startTime = System.currentTimeMillis();
                mTTInfoAd.render();
            }
        });
    }

    private long startTime = 0;

    /**
     * 穿山甲广告监听
     * @param ad
     */
    private void bindInfoAdListener(TTNativeExpressAd ad){
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG,"onAdClicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG,"==========================>穿山甲广告展现上报");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.i(TAG,"=====================>穿山甲广告渲染失败");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i(TAG,"=====================>穿山甲广告渲染成功");
                // The ad goes pageSize rows before the current end of the list; for example, with
                // 30 items and pageSize 10 it is placed at position 20, and it is put in the map
                // so a dislike can find it.
                int position = mBookItemAdapter.getItemCount() - pageSize;
                Log.i(TAG, "===>position="+position);
                mAdViewPositionMap.put(ad, position); //渲染成功后再将view加入到列表展示
                mBookItemAdapter.addAdToPosition(position, ad); //将广告插入到指定位置
                mBookItemAdapter.notifyItemInserted(position);
                mBookItemAdapter.notifyDataSetChanged();
            }
        });
        // The custom dislike dialog is used; an ad with no filter words gets none.
        bindDislikeInfoAd(ad, true);
        // only download-type ads get a download listener
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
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
     * With customStyle, a DislikeDialog is built from the ad's filter words; otherwise the SDK's
     * dislike callback is used, which needs the context to be an Activity. In both cases a choice
     * removes the ad at the position stored when it was inserted.
     */
    private void bindDislikeInfoAd(final TTNativeExpressAd ad, boolean customStyle){
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(getContext(), words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Log.i(TAG, "bindDislikeInfoAd-->onItemClick()");
                    //点击后移除广告view
                    int adViewPosition = mAdViewPositionMap.get(ad);
                    mBookItemAdapter.removeADView(adViewPosition, ad);
                    mBookItemAdapter.notifyDataSetChanged();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        ad.setDislikeCallback((Activity) getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAG, "bindDislikeInfoAd222-->onItemClick()");
                //点击后移除广告view
                int adViewPosition = mAdViewPositionMap.get(ad);
                mBookItemAdapter.removeADView(adViewPosition, ad);
                mBookItemAdapter.notifyDataSetChanged();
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
