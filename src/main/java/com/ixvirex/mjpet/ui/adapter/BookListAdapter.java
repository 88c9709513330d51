/*
 * Pager adapter that builds a new BookListFragment for each page. It passes the shared type, a
 * userSex code chosen by page index and the page title through the fragment's arguments Bundle.
 * The page count and the titles both come from the title array.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixvirex.mjpet.ui.activity.BookListFragment;

public class BookListAdapter extends FragmentPagerAdapter {

    private int type;
    private String sex;
    private String[] mTitle;

    public BookListAdapter(FragmentManager fm, int type, String sex, String[] title) {
        super(fm);

        this.type = type;
        this.sex = sex;
        this.mTitle = title;
    }


    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new BookListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        // Pages 0, 1 and 2 get userSex "1", "2" and "4". A fourth or later page gets no userSex
        // key at all.
        if(position==0){
            bundle.putString("userSex", "1");

        }else if(position==1){
            bundle.putString("userSex", "2");

        }else if(position==2){
            bundle.putString("userSex", "4");

        }
        bundle.putString("title", mTitle[position]);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return mTitle.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle[position];
    }
}
