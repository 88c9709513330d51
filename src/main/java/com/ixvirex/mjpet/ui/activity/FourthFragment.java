/*
 * Builds a scrollable home-style list from three independent downloads (a banner, an icon set and
 * sectioned book data) and overlays a draggable floating picture from a fourth download. initData
 * clears the shared fields and starts all four GetDataAsyncTask requests at once, so they can
 * finish in any order. The banner, icon and index callbacks each test the same readiness
 * condition, so whichever of them completes last calls setData to build a HomeAdapter. The
 * floating view reads the last parsed SmallBuoy when tapped, so its behaviour follows the most
 * recent load. Pull-to-refresh and lazy loading both rerun initData.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.interfaces.DataCallback;
import com.ixvirex.mjpet.model.bean.BannerBean;
import com.ixvirex.mjpet.model.bean.HomeBookBean;
import com.ixvirex.mjpet.model.bean.IconBean;
import com.ixvirex.mjpet.model.bean.IndexBean;
import com.ixvirex.mjpet.model.bean.SmallBuoy;
import com.ixvirex.mjpet.ui.adapter.HomeAdapter;
import com.ixvirex.mjpet.ui.base.BaseFragment;
import com.ixvirex.mjpet.ui.view.DragView;
import com.ixvirex.mjpet.utils.GetDataAsyncTask;
import com.ixvirex.mjpet.utils.OnDragViewClickListener;
import com.ixvirex.mjpet.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class FourthFragment extends BaseFragment {

    /**
     * The four parsed responses below are the join state for initData's parallel requests; null
     * means that response has not arrived in the current round.
     */
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DragView dragView;
    private IconBean iconBean = null;
    private BannerBean bannerBean = null;
    private IndexBean indexBean = null;
    /**
     * Kept after loading so the drag view's click handler can read the target type and URL.
     */
    private SmallBuoy smallBuoy = null;

    /**
     * Flattened adapter rows built from indexBean; cleared at the start of each round and handed
     * to HomeAdapter.
     */
    List<HomeBookBean> bookBeans = new ArrayList<>();

    @Override
    protected void init() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fourRecyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fourSwipeLayout);
        // The spinner is shown before the first load and is turned off by setData, by any error
        // callback, or by the floating-picture callback.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        dragView = rootView.findViewById(R.id.drag_view);
        dragView.setVisibility(View.GONE);
        // The drag view reports either a "pic" tap, which opens a target, or a "delete" tap, which
        // only hides the view until the next successful load shows it again.
        dragView.SetClickListener(new OnDragViewClickListener() {
            @Override
            public void onDragViewListener(String type, String value) {

                if(type.equals("pic")) {

                    if(smallBuoy!=null) {
                        // Type 1 treats the URL field as a book id for BookInfoActivity; any other
                        // type opens the URL with a generic VIEW intent.
                        if(smallBuoy.getData().getType()==1) {
                            Intent intent = new Intent(getContext(), BookInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("bookId", smallBuoy.getData().getUrl() + "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        else {

                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(smallBuoy.getData().getUrl());
                            intent.setData(content_url);
                            startActivity(intent);

                        }
                    }
                }
                else if(type.equals("delete"))
                    dragView.setVisibility(View.GONE);


            }
        });

    }

    @Override
    protected void lazyLoad() {

        initData();
    }

    private void initData()
    {
        // Resetting every field first makes the readiness checks below wait for this round's
        // responses instead of matching stale data from a previous load.
        iconBean = null;
        bannerBean = null;
        indexBean = null;
        smallBuoy = null;
        bookBeans.clear();

        // Each request runs on its own newly created cached pool, so the four downloads run in
        // parallel rather than queueing behind one another.
        new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String result) {
                Gson gson = new Gson();
                bannerBean = gson.fromJson(result,BannerBean.class);

                // Needs banner, icon and at least one book row; the same check in the other two
                // callbacks means setData fires once the last of the three arrives.
                if(bannerBean!=null&& iconBean!=null)
                {
                    if(bookBeans.size()>0)
                        setData();
                }
            }

            @Override
            public void callbackError() {
                // Skips UI work once the fragment is detached, since getActivity and getText need
                // a host.
                if (getContext() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(),getText(R.string.tip_net_error),Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(),Utils.BASEURL+Utils.CUSTOMURL+Utils.BANNERURL+"9");

        new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String result) {
                Gson gson = new Gson();
                iconBean = gson.fromJson(result,IconBean.class);

                if(bannerBean!=null&& iconBean!=null)
                {
                    if(bookBeans.size()>0)
                        setData();
                }
            }

            @Override
            public void callbackError() {
                if (getContext() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(),getText(R.string.tip_net_error),Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(),Utils.BASEURL+Utils.CUSTOMURL+Utils.ICONURL+"4");


        new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String result) {
                Gson gson = new Gson();

                indexBean = gson.fromJson(result,IndexBean.class);

                // When the status is not 200, bookBeans stays empty from the reset, so no callback
                // in this round calls setData.
                if(indexBean.getStatus()==200)
                {
                    bookBeans.clear();
                    // Each section becomes one title row followed by its items, tagged with the
                    // section id; for example, sections of 3 and 2 items produce 7 rows: title, 3
                    // items, title, 2 items.
                    for(int i=0;i<indexBean.getData().size();i++)
                    {
                        HomeBookBean titleBean = new HomeBookBean();
                        titleBean.setId(indexBean.getData().get(i).getId());
                        titleBean.setName(indexBean.getData().get(i).getName());
                        titleBean.setRight(indexBean.getData().get(i).getRight());
                        titleBean.setTitile(true);

                        bookBeans.add(titleBean);

                        List<IndexBean.DataBean.ListBean> listBeans = indexBean.getData().get(i).getList();

                        for(int j=0;j<listBeans.size();j++)
                        {
                            HomeBookBean bookBean = new HomeBookBean();
                            bookBean.setItem(listBeans.get(j));
                            bookBean.setTitile(false);
                            bookBean.setTypeId(indexBean.getData().get(i).getId());
                            bookBeans.add(bookBean);
                        }
                    }

                    if(bannerBean!=null&& iconBean!=null)
                    {
                        if(bookBeans.size()>0)
                            setData();
                    }
                }
            }

            @Override
            public void callbackError() {
                if (getContext() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(),getText(R.string.tip_net_error),Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(),Utils.BASEURL+Utils.CUSTOMURL+Utils.INDEXURL+"4");

        new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String result) {

                // Also stops the spinner, so the floating-picture response alone can end the
                // refresh indicator even if the list is still loading.
                swipeRefreshLayout.setRefreshing(false);

                Gson gson = new Gson();
                smallBuoy = gson.fromJson(result,SmallBuoy.class);
                if (getContext() == null) return;
                if(smallBuoy.getStatus()==200) {

                    if(!TextUtils.isEmpty(smallBuoy.getData().getImage())) {

                        dragView.setImage(getContext(), smallBuoy.getData().getImage());

                        // Positioning needs the parent's laid-out size, so the view is placed 80
                        // and 170 (converted by Utils.dip2px) in from the parent's right and
                        // bottom edges before it is shown.
                        if(dragView.getParent()!=null) {

                            ViewGroup parent  = (ViewGroup) dragView.getParent();
                            dragView.setX(parent.getWidth()-Utils.dip2px(getContext(),80));
                            dragView.setY(parent.getHeight()-Utils.dip2px(getContext(),170));

                            dragView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void callbackError() {
                if (getContext() == null) return;
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(),getText(R.string.tip_net_error),Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(),Utils.BASEURL+Utils.CUSTOMURL+Utils.SMALLBUOYURL+"4/1");
    }

    private void setData()
    {
        // Stops when detached because the adapter and layout manager need a context.
        if (getContext() == null) return;
        swipeRefreshLayout.setRefreshing(false);
        // A new adapter is created on every load rather than updating the old one, so each refresh
        // replaces the whole list.
        HomeAdapter adapter = new HomeAdapter(getContext(),bannerBean,iconBean,bookBeans);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void refreshData() {

        initData();
    }

    /**
     * Supplies the layout resource for this fragment, in which init looks up the recycler view,
     * swipe layout and drag view.
     */
    @Override
    protected int setContentView() {
        return R.layout.four_fragment;
    }
}
