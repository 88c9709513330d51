/*
 * Drives the home list of MainActivity against the test server. Rows are identified by adapter
 * position: 0 is the search box, 1 the banner, 2 the icon grid, 3 the first module header with its
 * change-batch entry, 4–6 its books, and 7 and 11 later module headers. The tests check that each
 * entry starts the expected activity with the expected extras and that link items send ACTION_VIEW
 * with the event URL. They also check that the floating buoy opens a book and closes, and that
 * change-batch replaces the first module's three books.
 */
package com.ixvirex.mjpet.ui.adapter;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.ui.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeAdapterTest {

    private MainActivity main;
    private RecyclerView rv;

    @Before
    public void setUp() {
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(0, R.id.firstRecyclerView);
    }

    /** Swipes the book city to a channel page and waits for its rows. */
    private void show(int page, int list) {
        // The channel pager is taken by child position (child 2 of the first child of
        // test_layout), so it depends on that layout's order.
        ViewGroup books = (ViewGroup) ((ViewGroup) main.findViewById(R.id.test_layout)).getChildAt(0);
        ((ViewPager) books.getChildAt(2)).setCurrentItem(page);
        rv = main.findViewById(list);
        // Position 4 is the first book row, so a holder there means the module data has arrived
        // and been bound.
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(4) != null);
    }

    private View row(int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private String text(int pos, int id) {
        return ((TextView) row(pos).findViewById(id)).getText().toString();
    }

    private String firstModuleBooks() {
        return text(4, R.id.book_name) + text(5, R.id.book_name) + text(6, R.id.book_name);
    }

    private Intent tap(View v) {
        v.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent icon(int i) {
        GridView grid = row(2).findViewById(R.id.gv_type);
        grid.performItemClick(grid.getChildAt(i), i, i);
        return shadowOf(main).getNextStartedActivity();
    }

    private static Intent opens(Class<?> screen, Intent i) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The banner page on screen (the banner is a pager). */
    private View bannerPage(ViewPager pager) {
        // The main looper is idled first so the pager's scroll to the current item is applied;
        // children are matched by position because a ViewPager's child order is not its page
        // order.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void searchBannerAndBuoyOpenTheirTargets() {
        opens(SearchBookActivity.class, tap(row(0).findViewById(R.id.filter_edit)));

        ViewPager banner = (ViewPager) ((ViewGroup) row(1).findViewById(R.id.banner_main_accordion)).getChildAt(0);
        assertEquals("1", opens(BookInfoActivity.class, tap(bannerPage(banner))).getStringExtra("bookId"));
        // Set without animation so the scroll is final at once; page 3 is the event banner, which
        // opens a link instead of a book.
        banner.setCurrentItem(3, false); // the event banner (type 2)
        Intent link = tap(bannerPage(banner));
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/mjpet/event", link.getDataString());

        // The buoy lives in the list's grandparent, not in a row, and only becomes visible once
        // its data arrives.
        ViewGroup buoy = ((View) rv.getParent().getParent()).findViewById(R.id.drag_view);
        TestServer.waitFor(() -> buoy.getVisibility() == View.VISIBLE);
        assertEquals("5", opens(BookInfoActivity.class, tap(buoy.getChildAt(0))).getStringExtra("bookId"));
        buoy.getChildAt(1).performClick(); // its close
        assertEquals(View.GONE, buoy.getVisibility());
    }

    @Test
    public void eachIconTypeOpensItsScreen() {
        // The ranking icon passes type 1 together with the channel's userSex value.
        Intent rank = opens(BookListActivity.class, icon(0));
        assertEquals(1, rank.getIntExtra("type", 0));
        assertEquals("3", rank.getStringExtra("userSex"));
        opens(CategoryActivity.class, icon(1));
        assertEquals(2, opens(BookListActivity.class, icon(2)).getIntExtra("type", 0)); // 完结
        assertEquals(3, opens(BookListActivity.class, icon(3)).getIntExtra("type", 0)); // 连载
        assertEquals(4, opens(ModuleListActivity.class, icon(4)).getIntExtra("type", 0)); // 短篇

        // Page 3 is another channel whose grid holds a tag icon (opening a category sub-list with
        // its id, name and tags_id) and a link icon.
        show(3, R.id.fourRecyclerView); // 出版: a tag icon and a link icon
        Intent tag = opens(CategorySubItemActivity.class, icon(2));
        assertEquals(5, tag.getIntExtra("id", 0));
        assertEquals("历史", tag.getStringExtra("name"));
        assertEquals(31, tag.getIntExtra("tags_id", 0));
        Intent link = icon(4);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/mjpet/event", link.getDataString());
    }

    @Test
    public void moduleRowsOpenBooksMoreAndChangeBatch() {
        assertEquals("5", opens(BookInfoActivity.class, tap(row(4))).getStringExtra("bookId")); // 青梧辞

        assertEquals("人气热榜", text(7, R.id.tv_title));
        assertEquals("更多", text(7, R.id.reco_type));
        Intent more = opens(ModuleListActivity.class, tap(row(7).findViewById(R.id.reco_type_lay)));
        // The "more" entry carries the module's id and its type.
        assertEquals(2, more.getIntExtra("moduleId", 0));
        assertEquals(3, more.getIntExtra("type", 0));
        // This module's header hides the "more" entry entirely.
        assertEquals(View.GONE, row(11).findViewById(R.id.reco_type_lay).getVisibility()); // 新书速递: no entry

        assertEquals("换一批", text(3, R.id.reco_type));
        String before = firstModuleBooks();
        row(3).findViewById(R.id.reco_type_lay).performClick();
        // Rows 4–6 are rebound after the change, so the wait needs the holder back at 6 and names
        // that differ from before.
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(6) != null && !before.equals(firstModuleBooks()));
        // The header still sits at row 7, so the new batch also has exactly three books.
        assertEquals("人气热榜", text(7, R.id.tv_title)); // still three books in that module
    }
}
