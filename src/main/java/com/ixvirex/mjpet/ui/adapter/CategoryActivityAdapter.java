/*
 * Pager adapter that builds one CategoryFragment per title and passes the title in the fragment's
 * arguments under "title". The page count and the tab labels come from the same array.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixvirex.mjpet.ui.activity.CategoryFragment;

public class CategoryActivityAdapter extends FragmentPagerAdapter {
  private String[] mTitle;

  public CategoryActivityAdapter(FragmentManager fm, String[] title) {
    super(fm);
    this.mTitle = title;
  }

  @Override
  public Fragment getItem(int position) {
    // A fresh fragment is created on each call. FragmentPagerAdapter calls getItem only when no
    // fragment exists yet for that position.
    Fragment fragment = new CategoryFragment();
    Bundle args = new Bundle();
    args.putString("title", mTitle[position]);
    fragment.setArguments(args);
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
