/*
 * Shows one channel's categories in a two-column grid. The "title" argument is compared with the
 * boy and girl title strings to pick channel "1", "2" or, for any other value, "4", along with the
 * adapter; the category JSON for that channel is then fetched in the background and copied into
 * the list the adapter already holds.
 */
package com.ixvirex.mjpet.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.interfaces.DataCallback;
import com.ixvirex.mjpet.model.bean.CategoryBean;
import com.ixvirex.mjpet.ui.adapter.BoyAdapter;
import com.ixvirex.mjpet.ui.adapter.GirlAdapter;
import com.ixvirex.mjpet.utils.GetDataAsyncTask;
import com.ixvirex.mjpet.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 一个频道（男生 1 / 女生 2 / 出版 4）的分类网格，频道由参数 "title" 决定
 */
public class CategoryFragment extends Fragment {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Shared with the adapter, so clearing and refilling it in place lets notifyDataSetChanged
     * show new data without a new adapter.
     */
    private List<CategoryBean.DataBean.ListBean> mCategoryList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments to be set; a missing "title" key yields null, which matches neither
        // string and falls to channel "4".
        String title = getArguments().getString("title");
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.category_recyclerview);
        // Two categories per grid row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        String channel;
        // Comparing against the resource string means the argument must use the same text as
        // CategoryActivity's tab titles.
        if (getString(R.string.bool_classification_title_boy_text).equals(title)) {
            channel = "1";
            mAdapter = new BoyAdapter(getContext(), mCategoryList);
        } else if (getString(R.string.book_classification_title_girl_text).equals(title)) {
            channel = "2";
            mAdapter = new GirlAdapter(getContext(), mCategoryList);
        } else {
            // Every title other than the boy and girl texts, including the third tab, maps to
            // channel "4" and uses GirlAdapter.
            channel = "4";
            mAdapter = new GirlAdapter(getContext(), mCategoryList);
        }
        mRecyclerView.setAdapter(mAdapter);
        // The request is started only after the adapter is attached, so a quick result has a place
        // to go.
        initData(channel);
        return view;
    }

    private void initData(String channel) {
        new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String result) {
                CategoryBean categoryBean = new Gson().fromJson(result, CategoryBean.class);
                // A status other than 200 leaves the grid as it was, without a message.
                if (categoryBean.getStatus() == 200) {
                    // Clearing first stops a repeated load from appending duplicates.
                    mCategoryList.clear();
                    mCategoryList.addAll(categoryBean.getData().getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void callbackError() {
                Log.i("txhlog", "CategoryFragment-->callbackError");
                // Uses the RecyclerView's context for the toast rather than calling getContext on
                // the fragment.
                Toast.makeText(mRecyclerView.getContext(), R.string.tip_net_error, Toast.LENGTH_SHORT).show();
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(), Utils.BASEURL + Utils.CUSTOMURL + Utils.CATEGORYURL + channel);
    }
}
