/*
 * Tests the paged book list screen against the test server, on a small screen so one page of five
 * rows needs a scroll to reach the footer. open builds the screen with the extras the home adapter
 * sends. rows waits for an exact row count, end scrolls so the footer gets bound and asks for the
 * next page, and footer waits for a given footer state and keeps that view in last. The tests
 * cover paging, pull-to-refresh, tapping a row, the short-story channel and a row bound again to a
 * non-book entry. They also cover a failed page that retries on tap, followed by a short page that
 * ends the list.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.base.BaseQuickAdapter;
import com.ixvirex.mjpet.model.bean.AllBookBean;
import com.ixvirex.mjpet.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h560dp") // a page of 5 rows fills the screen: the next one needs a scroll
public class ModuleListActivityTest {
    private ModuleListActivity a;
    private RecyclerView rv;
    /**
     * Footer view found by the latest footer call; the retry test clicks it to load the failed
     * page again.
     */
    private View last;

    @Before
    public void setUp() {
        TestServer.start();
    }

    // HomeAdapter's extras: "更多" type 3 + moduleId + userSex 3, "短篇" type 4 + userSex 1
    private void open(int type, String sex, int title) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putInt("moduleId", 1);
        b.putString("userSex", sex);
        a = Robolectric.buildActivity(ModuleListActivity.class, new Intent().putExtras(b)).setup().get();
        rv = a.findViewById(R.id.book_list_recyclerview);
        // The title depends on type: title_more for type 3, shortessay for type 4.
        assertEquals(a.getString(title), ((TextView) a.findViewById(R.id.book_title)).getText());
    }

    /**
     * Waits until item n-1 exists and item n does not, so the list holds exactly n books; for
     * example, rows(5) after the first page means items 0 to 4 are set and getItem(5) is null.
     */
    private void rows(int n) {
        BaseQuickAdapter ad = (BaseQuickAdapter) rv.getAdapter();
        TestServer.waitFor(() -> ad.getItem(n - 1) != null && ad.getItem(n) == null);
    }

    /** Scrolls to the end as the user does: the footer gets bound, which asks for the next page. */
    private void end() {
        // The last adapter position is the load-more footer, so binding it starts the next page
        // request.
        int pos = rv.getAdapter().getItemCount() - 1;
        rv.scrollToPosition(pos);
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
    }

    /** Waits until the footer at the end shows the view id. */
    private void footer(int id) {
        // The scroll and lookup repeat inside the wait because the footer position moves as pages
        // arrive.
        TestServer.waitFor(() -> {
            int pos = rv.getAdapter().getItemCount() - 1;
            rv.scrollToPosition(pos);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
            return h != null && (last = h.itemView.findViewById(id)) != null && last.getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void moduleMorePagesRefreshesAndOpensBook() throws Exception {
        open(3, "3", R.string.title_more);
        rows(5);
        end();
        rows(10);
        // Returns to the top so the refreshed first page's rows are laid out for the checks below.
        rv.scrollToPosition(0);
        // a pull ends in the screen's listener (the spinner's end animation doesn't run in Robolectric)
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.swipeLayout))).onRefresh();
        rows(5);
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        View row = rv.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("长河落日", ((TextView) row.findViewById(R.id.all_book_title_textview)).getText()); // by score
        // A down and an up at the same point inside the second row make a tap. The list turns it
        // into an item click that opens BookInfoActivity with that book's id.
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, row.getTop() + 50, 0);
        rv.dispatchTouchEvent(e);
        e.setAction(MotionEvent.ACTION_UP);
        rv.dispatchTouchEvent(e);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("bookId"));
    }

    @Test
    public void shortStoriesShowTheChannelsShortBooks() {
        open(4, "1", R.string.shortessay);
        rows(2); // a short first page: no footer
        // Exactly two items: the first page was shorter than a full page, so no footer row follows
        // the books.
        TestServer.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("深夜食堂的老周", ((TextView) rv.getChildAt(1).findViewById(R.id.all_book_title_textview)).getText());

        // a row that showed a book, bound again to an app entry (type "3"), shows none of the book
        AllBookBean.AllBookDataBean.AllBookListBean app = new AllBookBean.AllBookDataBean.AllBookListBean();
        app.setType("3");
        ((BaseQuickAdapter) rv.getAdapter()).setNewData(new ArrayList<>(Collections.singletonList(app)));
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.all_book_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.all_book_imageview).getVisibility());
    }

    @Test
    public void failedPageRetriesOnTapAndShortLastPageEnds() {
        open(3, "3", R.string.title_more);
        rows(5);
        // Port 1 on loopback refuses connections, so the next page request fails; finally restores
        // the server address for the rest of the test and for other tests.
        Utils.BASEURL = "http://127.0.0.1:1"; // the next page fails
        try {
            end();
            footer(R.id.load_more_load_fail_view);
            assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
        } finally {
            Utils.BASEURL = TestServer.url;
        }
        // The failed page leaves the five rows already shown in place.
        rows(5);
        // Tapping the fail footer asks for the same page again, and this time the request reaches
        // the server.
        last.performClick();
        rows(10);
        end();
        // The third page holds only two rows, fewer than a page, so the list stops at 12 and the
        // footer switches to its end view.
        rows(12);
        footer(R.id.load_more_load_end_view);
        // An idle second with the end footer showing must not fetch more, so the count stays at
        // 12.
        TestServer.idleFor(1000);
        rows(12); // no further request
        footer(R.id.load_more_load_end_view);
    }
}
