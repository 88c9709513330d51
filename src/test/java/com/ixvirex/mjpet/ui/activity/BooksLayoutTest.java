/*
 * Tests BooksLayout, the first child of MainActivity's test_layout, which has one tab per channel
 * (four here), each a RecyclerView inside a SwipeRefreshLayout. A channel loads its home only when
 * its tab is shown; loaded() waits until row 4 has a view holder, meaning the module rows are
 * bound. Tests cover each channel's content, pull to refresh swapping in a new adapter, replies
 * after the activity is destroyed, and the no-network view that retries on tap.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BooksLayoutTest {

    /**
     * Indexed by channel, in the same order as the tabs of books.tabLayout.
     */
    private static final int[] LISTS = {R.id.firstRecyclerView, R.id.secondRecyclerView, R.id.thirdRecyclerView, R.id.fourRecyclerView};
    private MainActivity main;

    @Before
    public void setUp() {
        TestServer.start();
    }

    private BooksLayout start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return (BooksLayout) ((ViewGroup) main.findViewById(R.id.test_layout)).getChildAt(0);
    }

    /** The channel's list once its module rows are shown. */
    private RecyclerView loaded(int channel) {
        RecyclerView rv = main.findViewById(LISTS[channel]);
        // A holder for row 4 exists only once the rows up to the first book row have been bound
        // and laid out.
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(4) != null);
        return rv;
    }

    private CharSequence text(RecyclerView rv, int pos, int id) {
        // Only valid for a position whose holder is attached; otherwise
        // findViewHolderForAdapterPosition returns null and this throws.
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText();
    }

    @Test
    public void eachChannelLoadsItsHomeOnceShown() {
        BooksLayout books = start();
        // Per channel: the title in row 3, the book name in row 4, and the label of the third icon
        // in row 2's grid.
        String[][] expect = {{"主编力荐", "青梧辞", "完结"}, {"男生热推", "星河剑主", "热血"},
                {"女生热推", "青梧辞", "宫斗"}, {"出版精选", "长河落日", "战争"}};
        for (int i = 0; i < 4; i++) {
            if (i > 0) { // a page not shown yet has asked for nothing
                assertNull(((RecyclerView) main.findViewById(LISTS[i])).getAdapter());
                books.tabLayout.getTabAt(i).select();
            }
            RecyclerView rv = loaded(i);
            // The buoy is looked up two parents above the list, inside the channel's page, and is
            // waited on until visible.
            View drag = ((View) rv.getParent().getParent()).findViewById(R.id.drag_view);
            TestServer.waitFor(() -> drag.getVisibility() == View.VISIBLE);
            assertEquals(expect[i][0], text(rv, 3, R.id.tv_title));
            assertEquals(expect[i][1], text(rv, 4, R.id.book_name));
            GridView icons = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.gv_type);
            assertEquals(expect[i][2], ((TextView) icons.getChildAt(2).findViewById(R.id.gvtext)).getText());
            ViewGroup banner = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.banner_main_accordion);
            assertEquals(4, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        }
        RecyclerView.Adapter home = loaded(0).getAdapter();
        int rows = home.getItemCount();
        books.tabLayout.getTabAt(0).select();
        assertSame(home, loaded(0).getAdapter()); // shown again: no reload
        assertEquals(rows, home.getItemCount());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        start();
        RecyclerView rv = loaded(0);
        RecyclerView.Adapter before = rv.getAdapter();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) rv.getParent();
        // the listener a finished pull calls (Robolectric doesn't run the spinner animation that ends the gesture)
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(swipe)).onRefresh();
        // A different adapter instance with bound rows shows the pull replaced the list rather
        // than leaving the old one.
        TestServer.waitFor(() -> rv.getAdapter() != before && rv.findViewHolderForAdapterPosition(4) != null);
        assertFalse(swipe.isRefreshing());
        assertEquals("主编力荐", text(rv, 3, R.id.tv_title));
    }

    @Test
    public void answersAfterLeavingAreDropped() {
        // Two passes: with the failing address every request errors, with the local server replies
        // arrive; both reach the destroyed activity.
        for (String server : new String[]{"http://127.0.0.1:1", TestServer.url}) { // failing, then answering
            Utils.BASEURL = server;
            try {
                ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
                main = c.get();
                BooksLayout books = (BooksLayout) ((ViewGroup) main.findViewById(R.id.test_layout)).getChildAt(0);
                // Selecting channels 1 to 3 starts their loads, so requests are in flight when the
                // activity is destroyed.
                for (int i = 1; i < 4; i++) {
                    books.tabLayout.getTabAt(i).select();
                }
                c.destroy(); // before the channels' answers come
                // Runs the looper for a second so late replies are delivered; the test passes if
                // handling them after destroy throws nothing.
                TestServer.settle();
            } finally {
                Utils.BASEURL = TestServer.url;
            }
        }
    }

    @Test
    public void noNetworkViewRetriesOnTap() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network the layout shows its no-network view as child 0 and builds no
        // pager, so books.viewPager stays null.
        shadowOf(cm).setActiveNetworkInfo(null);
        BooksLayout books = start();
        ViewGroup noNet = (ViewGroup) books.getChildAt(0);
        assertEquals(main.getString(R.string.no_network_msg), ((TextView) noNet.getChildAt(1)).getText().toString());
        noNet.performClick(); // still offline
        assertEquals(View.VISIBLE, noNet.getVisibility());
        assertNull(books.viewPager);
        // Restoring the saved network info lets the next tap hide that view, build the pager and
        // load channel 0.
        shadowOf(cm).setActiveNetworkInfo(on);
        noNet.performClick();
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals("主编力荐", text(loaded(0), 3, R.id.tv_title));
    }
}
