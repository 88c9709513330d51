/*
 * Provides the book store layout id and, in lazyLoad, appends a BooksLayout built from the host
 * activity to the test_layout container inside rootView.
 */
package com.ixvirex.mjpet.ui.activity;

import android.util.Log;
import android.widget.LinearLayout;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.ui.base.BaseFragment;

public class OneFragment extends BaseFragment {
    @Override
    protected void init() {

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_book_store;
    }

    @Override
    protected void lazyLoad(){
        Log.i("yy","OneFragment-->lazyLoad()");
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.test_layout);

        // Each lazyLoad call adds one more BooksLayout, and nothing here removes earlier ones.
        linearLayout.addView(new BooksLayout(getActivity()));
    }

}
