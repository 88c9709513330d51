/*
 * Hosts the category screen: three tabs whose titles come from string resources, each page
 * supplied by CategoryActivityAdapter through a ViewPager, plus a back button and a search button
 * in the title bar.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.ui.adapter.CategoryActivityAdapter;

/**
 * 分类：男生 / 女生 / 出版 三个频道的分类
 */
public class CategoryActivity extends FragmentActivity implements View.OnClickListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CategoryActivityAdapter mAdapter;
    private ImageView mBack;
    private ImageView mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        // The boy and girl strings are the same ones CategoryFragment compares its "title"
        // argument against to pick a channel.
        String[] tabTitle = {getResources().getString(R.string.bool_classification_title_boy_text), getResources().getString(R.string.book_classification_title_girl_text), getResources().getString(R.string.books_title)};
        mTabLayout = (TabLayout) findViewById(R.id.class_tablayout);
        // Zero height hides the selected-tab underline.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        mViewPager = (ViewPager) findViewById(R.id.class_viewpager);
        mAdapter = new CategoryActivityAdapter(getSupportFragmentManager(), tabTitle);
        // FILL with FIXED mode spreads the three tabs over the full width.
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(mAdapter);
        // Called after setAdapter so the tabs are built from the adapter's pages and stay in step
        // with swipes.
        mTabLayout.setupWithViewPager(mViewPager);

        mBack = (ImageView) findViewById(R.id.book_back);
        mSearch = (ImageView) findViewById(R.id.book_title_search);
        mBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.book_back:
                finish();
                break;
            case R.id.book_title_search:
                // Opens search on top of this screen, which stays in the back stack.
                startActivity(new Intent(CategoryActivity.this, SearchBookActivity.class));
                break;
        }
    }
}
