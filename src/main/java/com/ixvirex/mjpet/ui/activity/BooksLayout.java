/*
 * Builds the books screen entirely in code: a tab bar above a swipeable pager of four fragment
 * pages or, when the network is unavailable, a full-screen notice that retries when tapped. init
 * also stores the WebView user agent in the static ua field, and the class holds shared Glide
 * options for rounded book covers. The pager's adapter uses the support fragment manager of the
 * hosting activity, so the Context must be an AppCompatActivity or FragmentActivity. onClick
 * handles views with the ids bot_layout and refresh_layout.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.BottomAdInfo;
import com.ixvirex.mjpet.ui.view.MyViewPager;
import com.ixvirex.mjpet.utils.NetworkUtils;
import com.ixvirex.mjpet.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BooksLayout extends RelativeLayout implements View.OnClickListener{
    TabLayout tabLayout;
    MyViewPager viewPager;

    FragmentPagerAdapter adapter = null;
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    private RelativeLayout connState = null;
    private RelativeLayout refreshLayout;


    /**
     * Static, so every instance shares it and each run of init overwrites it; the value comes from
     * a WebView that is destroyed right after it is read.
     */
    public static String ua;
    public Context mContext;

    /**
     * Radius 10 for covers; options shows book_default_bg while an image loads and when it fails.
     */
    private static RoundedCorners roundedCorners = new RoundedCorners(10);
    public static RequestOptions options = RequestOptions.bitmapTransform(roundedCorners)
            .placeholder(R.drawable.book_default_bg)
            .error(R.drawable.book_default_bg);

    private RelativeLayout bottomAd; //底部推广
    private TextView bottomName;
    private TextView bottomDes;
    private ImageView bottomImg;
    private TextView bottomState;
    private BottomAdInfo bottomAdInfo;

    /**
     * Only a Context constructor exists, so the layout can't be inflated from XML and must be
     * created in code.
     */
    public BooksLayout(Context context){
        super(context);
        mContext = context;
        init();
    }

    /**
     * Runs again from the notice's tap. With network, any notice is hidden and the tabs and pager
     * are added; without it, the notice is built on the first failure and shown again on later
     * ones.
     */
    private void init(){
        Log.i("yy", "BooksLayout-->init");
        setBackgroundColor(getResources().getColor(R.color.white));
        WebView webView = new WebView(getContext());
        webView.layout(0, 0, 0, 0);
        WebSettings settings = webView.getSettings();
        ua = settings.getUserAgentString();
        webView.destroy();

        if(NetworkUtils.isAvailable(getContext())){
            if(connState!=null){
                connState.setVisibility(GONE);
            }
            // The ids are generated because the RelativeLayout BELOW rules refer to them: the
            // divider sits under the tab bar and the pager under the divider.
            tabLayout = new TabLayout(getContext());
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.transparent));
            tabLayout.setId(View.generateViewId());
            // The tab bar is 44dp high with 15dp side margins; the divider below it is 0.7dp high.
            LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT,Utils.dip2px(getContext(),44));
            lp1.setMargins(Utils.dip2px(getContext(),15),0,Utils.dip2px(getContext(),15),0);


            View divider = new View(getContext());
            divider.setId(View.generateViewId());
            divider.setBackgroundResource(R.color.book_line);
            LayoutParams dlp = new LayoutParams(LayoutParams.MATCH_PARENT,Utils.dip2px(getContext(),0.7f));
            dlp.addRule(BELOW,tabLayout.getId());

            viewPager = new MyViewPager(getContext());
            viewPager.setId(View.generateViewId());
            viewPager.setScanScroll(true);

            LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            lp2.addRule(BELOW,divider.getId());

            addView(tabLayout,lp1);
            addView(divider,dlp);
            addView(viewPager,lp2);


            // Fragments and titles match by index, and the refresh handler in onClick casts by
            // position, so all three depend on this order of four.
            fragments.add(new FirstFragment());
            fragments.add(new SecondFragment());
            fragments.add(new TirdFragment());
            fragments.add(new FourthFragment());

            titles.add(getResources().getString(R.string.books_main_title));
            titles.add(getResources().getString(R.string.books_man_title));
            titles.add(getResources().getString(R.string.books_woman_title));
            titles.add(getResources().getString(R.string.books_title));

            addData();
        }else{
            if(connState==null){
                connState = new RelativeLayout(getContext());
                connState.setBackgroundColor(getResources().getColor(R.color.white));
                LayoutParams cslp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
                ImageView imageView = new ImageView(getContext());
                imageView.setId(View.generateViewId());
                imageView.setImageResource(R.drawable.no_network);
                LayoutParams ivlp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                ivlp.addRule(CENTER_IN_PARENT);

                TextView networkMsg = new TextView(getContext());
                networkMsg.setText(R.string.no_network_msg);
                networkMsg.setTextColor(getResources().getColor(R.color.network_failed));
                LayoutParams tlp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                tlp.addRule(BELOW,imageView.getId());
                tlp.addRule(CENTER_HORIZONTAL);

                addView(connState,cslp);
                connState.addView(imageView,ivlp);
                connState.addView(networkMsg,tlp);

                connState.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        init();
                    }
                });
            }else{
                connState.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Both branches build the same adapter, which returns the fragments by index; only the cast
     * used to reach the support fragment manager differs.
     */
    private void addData(){
        if (mContext instanceof AppCompatActivity) {
            adapter = new FragmentPagerAdapter(((AppCompatActivity) mContext).getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };
        } else if (mContext instanceof FragmentActivity){
            adapter = new FragmentPagerAdapter(((FragmentActivity) mContext).getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }
            };
        }
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 4 keeps every page's fragment alive while it is off screen.
        viewPager.setOffscreenPageLimit(4);
        // setupWithViewPager creates one tab per adapter page, so the tabs exist to fetch by index
        // and must receive their custom views after this call.
        tabLayout.setupWithViewPager(viewPager);  //关键

        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_item_layout);
            // The first tab's text is marked selected by hand so that it looks selected at start.
            if (i==0){
                View view = tab.getCustomView().findViewById(R.id.tab_item_text);
                view.setSelected(true);
            }
            TextView textView = tab.getCustomView().findViewById(R.id.tab_item_text);
            textView.setText(titles.get(i));
        }


    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A type of 1 opens the promotion's src with the system's VIEW action; any other type
        // shows a toast and starts a download through Utils. Nothing happens while bottomAdInfo is
        // null.
        if (id == R.id.bot_layout) {
                if(bottomAdInfo!=null){
                    if(bottomAdInfo.getData().getType()==1){
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(bottomAdInfo.getData().getSrc());
                        intent.setData(content_url);
                        getContext().startActivity(intent);
                    }else{
                        Toast.makeText(getContext(),getResources().getString(R.string.download_msg),Toast.LENGTH_SHORT).show();
                        Utils.downLoad(bottomAdInfo.getData(),getContext());
                    }
                }
        } else if (id == R.id.refresh_layout) {
                // Only when the network is available: the row is hidden and each of the four pages
                // is told to refresh its data.
                if(NetworkUtils.isAvailable(getContext())){
                    Log.i("yy", "BooksLayout-->onClick refresh_layout");
                    refreshLayout.setVisibility(GONE);
                    ((FirstFragment) fragments.get(0)).refreshData();
                    ((SecondFragment) fragments.get(1)).refreshData();
                    ((TirdFragment) fragments.get(2)).refreshData();
                    ((FourthFragment) fragments.get(3)).refreshData();
                }
        }
    }

}
