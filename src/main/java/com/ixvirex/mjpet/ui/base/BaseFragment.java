/*
 * Runs lazyLoad at most once per created view, and only when the view exists and the fragment is
 * user-visible. Either of these can happen first, so both onCreateView and setUserVisibleHint run
 * the same check.
 */
package com.ixvirex.mjpet.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载的 Fragment：有了 view 且对用户可见时才调用一次 lazyLoad()
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    private boolean isInitView = false;
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        rootView = inflater.inflate(setContentView(), container, false);
        init();
        // Set before the check; otherwise a fragment that is already visible would never load.
        isInitView = true;
        isCanLoadData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (!isInitView || isLoaded) {
            return;
        }
        //不在 ViewPager 里的 Fragment 默认可见
        if (getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //view 重建后要重新加载
        isInitView = false;
        isLoaded = false;
    }

    protected abstract void init();

    protected abstract int setContentView();

    protected abstract void lazyLoad();
}
