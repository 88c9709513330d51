/*
 * Hosts the app's three tab pages in a pager driven by a tab bar, and on first use shows a consent
 * dialog before the user goes on. onCreate builds the fragment list, hands it to an adapter, links
 * the pager and tabs, and then checks the stored KEY_PRIVACY flag. showPrivacy formats the consent
 * text with two tappable phrases and records the user's choice under that same flag. The splash
 * screen instance is closed shortly after this screen resumes, and again when it is destroyed.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.interfaces.ReaderListener;
import com.ixvirex.mjpet.interfaces.RequireHandle;
import com.ixvirex.mjpet.model.bean.CollBookBean;
import com.ixvirex.mjpet.privacy.PrivacyDialog;
import com.ixvirex.mjpet.ui.view.MyViewPager;
import com.ixvirex.mjpet.utils.SharedPreUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity{

    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private static final String TAG = "yy";

    /**
     * Built once in onCreate with a listener that only logs the book name on read and page-change
     * events.
     */
    private RequireHandle requireHandle = null;

    FragmentPagerAdapter adapter = null;
    /**
     * Backs the adapter, so the order of the add calls in onCreate is the page order, and it
     * matches the order in which the tabs are added.
     */
    List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Created while the activity is constructed on the main thread, so the delayed splash close
     * also runs on the main thread.
     */
    private Handler mHandler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BooksInit.getInstance().setUserInfo(this, "3");

        if (requireHandle == null) {
            requireHandle = new RequireHandle(new ReaderListener() {
                @Override
                public void onReader(CollBookBean collBookBean) {
                    Log.d("txhlog", "onReader=" + collBookBean.getName());

                }

                @Override
                public void onChangePage(CollBookBean collBookBean) {
                    Log.d("txhlog", "onChangePage=" + collBookBean.getName());

                }
            });
        }

        tabLayout = (TabLayout)findViewById(R.id.test_tab);
        viewPager = (MyViewPager)findViewById(R.id.test_viewpager);

        fragments.add(new OneFragment());
        fragments.add(new TwoFragment());
        fragments.add(new ThreeFragment());

        // Pages are served straight from the list, so getItem and getCount agree as long as the
        // list is filled before the adapter is set.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);     // 建立关联
        viewPager.setOffscreenPageLimit(4);
        viewPager.setScanScroll(false);
        // setupWithViewPager fills the tab bar from the adapter's page titles; clearing those tabs
        // here lets the tabs with text and icons below replace them.
        tabLayout.removeAllTabs();

        // The true argument selects the first tab, matching the pager's starting page 0.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_bookcity).setIcon(R.drawable.tab_bookcity),true);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_bookshelf).setIcon(R.drawable.tab_bookshelf));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_mine).setIcon(R.drawable.tab_mine));
        // An absent flag reads as false, so the dialog shows on first launch and also after a user
        // declined, since the exit button stores false.
        if (!SharedPreUtils.getInstance().getBoolean("KEY_PRIVACY", false)) {
            showPrivacy();
        }
    }

    private void finishSplashActivity() {
        if (SplashActivity.instance != null && !SplashActivity.instance.isDestroyed()) {
            SplashActivity.instance.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Waits 800 ms after this screen resumes before closing the splash; finishSplashActivity
        // skips a splash instance that is null or already destroyed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishSplashActivity();
            }
        }, 800);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the splash even if the delayed post has not yet run, for example when this
        // activity is destroyed within 800 ms of resuming.
        finishSplashActivity();
    }

    private void showPrivacy() {
        Log.i(TAG, "showPrivacy()");
        final PrivacyDialog dialog = new PrivacyDialog(this);
        TextView privacyTips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);

        dialog.show();

        String privacy_tips = getResources().getString(R.string.privacy_tips);
        String privacy_tips_key1 = getResources().getString(R.string.privacy_tips_key1);
        String privacy_tips_key2 = getResources().getString(R.string.privacy_tips_key2);
        // Each key phrase must appear in the tips text: its first occurrence sets the span start,
        // and the end is start plus key length, e.g. a key at index 12 with length 6 spans 12 to
        // 18.
        int startIndex1 = privacy_tips.indexOf(privacy_tips_key1);
        int startIndex2 = privacy_tips.indexOf(privacy_tips_key2);

        // Both phrases get the same orange colour, a 16 dip text size and a click target; the two
        // clickable spans open the terms screen and the privacy policy screen.
        SpannableString spannableString = new SpannableString(privacy_tips);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorOrange)), startIndex1, startIndex1 + privacy_tips_key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorOrange)), startIndex2, startIndex2 + privacy_tips_key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), startIndex1, startIndex1 + privacy_tips_key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), startIndex2, startIndex2 + privacy_tips_key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainActivity.this, TermsActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Clearing the underline keeps the linked phrase looking like the coloured text
                // around it.
                ds.setUnderlineText(false);
            }
        }, startIndex1, startIndex1 + privacy_tips_key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startIndex2, startIndex2 + privacy_tips_key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        privacyTips.setHighlightColor(android.graphics.Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
        // Taps on the text reach the ClickableSpan handlers only through LinkMovementMethod.
        privacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTips.setText(spannableString);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Sets the dialog width to 90 percent of the display width, e.g. a 1080 px display gives
        // 972 px.
        layoutParams.width = (int) (display.getWidth() * 0.9);
        dialog.getWindow().setAttributes(layoutParams);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining stores false and closes this screen, so the dialog returns on the next
                // launch.
                SharedPreUtils.getInstance().putBoolean("KEY_PRIVACY", false);
                finish();
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Accepting stores true, which stops onCreate from showing the dialog again.
                SharedPreUtils.getInstance().putBoolean("KEY_PRIVACY", true);
            }
        });
    }
}
