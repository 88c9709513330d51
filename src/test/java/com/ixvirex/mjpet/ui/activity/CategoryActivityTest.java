/*
 * Tests the category screens with user sex "3" stored first. The first test selects each of three
 * tabs in CategoryActivity, waits for its grid's names, taps the second cell and checks the extras
 * passed to CategorySubItemActivity. The second opens CategorySubItemActivity for one category and
 * preset tag, waits for the list and the four filter grids, then picks options grid by grid,
 * comparing the titles shown after each reload and the empty view when a filter matches nothing.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category grid, and the filtered list it leads to (CategorySubItemActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CategoryActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
        Utils.setUserInfo(RuntimeEnvironment.getApplication(), "3", "user_sex"); // as MainActivity does on start
    }

    private static String texts(ViewGroup list, int id) {
        // Joins each child's text with a trailing comma; children lacking the view add nothing, so
        // headers and footers drop out.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(id);
            s.append(t == null ? "" : ((TextView) t).getText() + ",");
        }
        return s.toString();
    }

    @Test
    public void gridPerChannelOpensCategoryList() {
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class, new Intent()).setup().get();
        String[] grids = {"玄幻,都市,", "古言,现言,", "历史,文学,"};
        for (int tab = 0; tab < 3; tab++) {
            ((TabLayout) a.findViewById(R.id.class_tablayout)).getTabAt(tab).select();
            RecyclerView rv = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.class_viewpager + ":" + tab)
                    .getView().findViewById(R.id.category_recyclerview);
            // Tab 0 uses the boy item layout, tabs 1 and 2 the girl one, so the name and click
            // target ids differ.
            int name = tab == 0 ? R.id.boy_textview : R.id.girl_textview;
            String want = grids[tab];
            TestServer.waitFor(() -> want.equals(texts(rv, name)));
            // Child 1 is the second cell, matching want.split(",")[1]; the expected id 2 * tab + 2
            // gives 2, 4 and 6 across the three tabs.
            rv.getChildAt(1).findViewById(tab == 0 ? R.id.boy_relative : R.id.girl_relative).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(CategorySubItemActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(2 * tab + 2, next.getIntExtra("id", 0));
            assertEquals(want.split(",")[1], next.getStringExtra("name"));
        }
    }

    @Test
    public void filtersReloadTheListWithTheChosenIds() {
        Intent in = new Intent().putExtra("id", 4).putExtra("name", "现言").putExtra("tags_id", 23); // HomeAdapter's 甜宠 icon
        CategorySubItemActivity a = Robolectric.buildActivity(CategorySubItemActivity.class, in).setup().get();
        assertEquals("现言", ((TextView) a.findViewById(R.id.book_title)).getText());
        RecyclerView rv = a.findViewById(R.id.book_list_recyclerview);
        // config_layout may not exist yet when the list arrives, so both its presence and its four
        // children are waited for.
        TestServer.waitFor(() -> "春风不渡,".equals(texts(rv, R.id.all_book_title_textview)) && a.findViewById(R.id.config_layout) != null
                && ((ViewGroup) a.findViewById(R.id.config_layout)).getChildCount() == 4);
        ViewGroup config = a.findViewById(R.id.config_layout); // tags, composite, state, words
        // The fourth grid fills separately, so its four options are waited for before any grid is
        // read.
        TestServer.waitFor(() -> ((ViewGroup) config.getChildAt(3)).getChildCount() == 4);
        assertEquals("全部,职场,温情,甜宠,校园,", texts((ViewGroup) config.getChildAt(0), R.id.config_item));
        // The preset tag shows as chosen: child 3 of the tag grid, 甜宠 after 全部, 职场 and 温情, has the
        // highlight colour.
        assertEquals(a.getResources().getColor(R.color.book_tab_blue), ((TextView) ((ViewGroup) config.getChildAt(0)).getChildAt(3)).getCurrentTextColor());
        pick(a, config, 0, 0, "春风不渡,橘子汽水,"); // tag 全部
        // A raw down and up pair 50 px below the row's top goes through the list's own touch
        // handling, which opens the book.
        View row = rv.findViewHolderForAdapterPosition(2).itemView; // under the filter header
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, row.getTop() + 50, 0);
        rv.dispatchTouchEvent(e);
        e.setAction(MotionEvent.ACTION_UP);
        rv.dispatchTouchEvent(e);
        assertEquals("8", shadowOf(a).getNextStartedActivity().getStringExtra("bookId"));
        pick(a, config, 1, 2, "橘子汽水,春风不渡,"); // composite 评分
        pick(a, config, 2, 2, "春风不渡,"); // state 连载中
        View empty = a.findViewById(R.id.refresh_layout);
        assertEquals(View.GONE, empty.getVisibility());
        pick(a, config, 3, 1, ""); // words 30万字以下
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(1, rv.getAdapter().getItemCount()); // the header only: no footer, no further page

        // two picks in a row: only the last one's list is shown
        click(config, 3, 0); // words 全部
        // Unlike pick, click returns without waiting, so this pick is made while the words request
        // may still be pending.
        pick(a, config, 2, 1, "橘子汽水,"); // state 完结
    }

    private static void click(ViewGroup config, int row, int pos) {
        GridView grid = (GridView) config.getChildAt(row);
        // Position and id are both the index, as the grid's item click listener would receive them
        // for a real tap.
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
    }

    private static void pick(CategorySubItemActivity a, ViewGroup config, int row, int pos, String want) {
        click(config, row, pos);
        RecyclerView rv = a.findViewById(R.id.book_list_recyclerview);
        TestServer.waitFor(() -> want.equals(texts(rv, R.id.all_book_title_textview)));
    }
}
