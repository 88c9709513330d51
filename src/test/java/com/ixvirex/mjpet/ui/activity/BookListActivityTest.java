package com.ixvirex.mjpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BookListActivityTest {
    // rank (by popularity) / complete / serial, for the boy, girl and publish tabs
    private static final String[][] LISTS = {
            {"星河剑主,城市之光,山海行记,深夜食堂的老周,", "青梧辞,一纸婚书,春风不渡,橘子汽水,", "大明舆图,长河落日,故园书,灯下读城,"},
            {"山海行记,深夜食堂的老周,", "青梧辞,橘子汽水,", "长河落日,故园书,"},
            {"星河剑主,城市之光,", "一纸婚书,春风不渡,", "大明舆图,灯下读城,"}};

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static RecyclerView list(BookListActivity a, int tab) {
        // The tag is the form the support library's FragmentPagerAdapter gives its pages, pager id
        // then position; the fragment must already have a view, or getView() returns null.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.class_viewpager + ":" + tab)
                .getView().findViewById(R.id.book_list_recyclerview);
    }

    private static String titles(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.all_book_title_textview);
            // Rows without a title view add nothing, so the string holds only book titles.
            s.append(t == null ? "" : t.getText() + ",");
        }
        return s.toString();
    }

    private static ActivityController<BookListActivity> open(int type) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("userSex", "3");
        return Robolectric.buildActivity(BookListActivity.class, new Intent().putExtras(b)).setup();
    }

    /** A drag at the end of the list: its end asks for the next page. */
    private static void dragAtEnd(RecyclerView rv) {
        // Down at y 200, then a move to y 100, drags the content upward, toward the end of the
        // list.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 100, 100, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void tabsLoadTheirChannelsListsPageAndOpenBook() {
        BookListActivity a = null;
        for (int type = 1; type <= 3; type++) { // HomeAdapter's 排行 / 完结 / 连载 icons
            a = open(type).get();
            TabLayout tabs = a.findViewById(R.id.class_tablayout);
            for (int tab = 0; tab < 3; tab++) {
                if (tab > 0) {
                    // Only tabs not yet selected are checked: their fragments exist beside the
                    // shown page but get no adapter until selected.
                    assertNull(list(a, tab).getAdapter()); // the page beside loads only once shown
                }
                tabs.getTabAt(tab).select();
                RecyclerView rv = list(a, tab);
                String want = LISTS[type - 1][tab];
                TestServer.waitFor(() -> want.equals(titles(rv)));
            }
        }
        // scrolling at the end asks for the next page (the channel has no more) and no ad row comes (no fill)
        RecyclerView rv = list(a, 2);
        dragAtEnd(rv);
        // Child 2 comes after the two book rows; its loading view shows while the next page is
        // being asked for.
        View loading = rv.getChildAt(2).findViewById(R.id.load_more_loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        TestServer.waitFor(() -> loading.getVisibility() == View.GONE);
        TestServer.idleFor(1000);
        // Three items: the two books and the row holding the loading view, so the empty next page
        // added nothing.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("大明舆图,灯下读城,", titles(rv));
        rv.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        // Child 1 is the second title, 灯下读城; its id reaches BookInfoActivity as the string extra
        // bookId.
        assertEquals("11", next.getStringExtra("bookId"));
    }

    @Test
    public void failedPageIsAskedForAgainAndAnswersAfterLeavingAreDropped() {
        ActivityController<BookListActivity> c = open(1);
        RecyclerView rv = list(c.get(), 0);
        TestServer.waitFor(() -> LISTS[0][0].equals(titles(rv)));
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        try {
            Utils.BASEURL = "http://127.0.0.1:1"; // the next page fails
            dragAtEnd(rv);
            TestServer.waitFor(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
            // This server records each path and returns an empty list with status 200, so the
            // retry completes without new rows.
            Utils.BASEURL = TestServer.answering("{\"status\":200,\"data\":{\"list\":[]}}", asked);
            dragAtEnd(rv);
            TestServer.waitFor(() -> asked.size() == 1);
            // The retry is the only request the new server saw, and its path is pinned here so a
            // change in paging shows up.
            assertEquals("/api/rank/1/10/10", asked.get(0));

            Utils.BASEURL = "http://127.0.0.1:1";
            dragAtEnd(rv);
            c.destroy(); // left before the next page fails
            TestServer.settle();
        } finally {
            // Restored in finally so a failing assertion does not leave later tests pointed at the
            // failing address.
            Utils.BASEURL = TestServer.url;
        }
    }
}
