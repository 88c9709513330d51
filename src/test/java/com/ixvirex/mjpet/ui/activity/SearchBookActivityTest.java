/*
 * Tests the search screen against the test server after storing the user's sex the way the main
 * screen does. texts joins the text of one view from each child of a list, each followed by a
 * comma, so tests can compare or split the result. The tests cover the hot words and their change
 * button, a search by tapping a hot word, input filtering and the empty-box toast, and a no-match
 * search that shows popular books under a note. The last test covers a next page with no data,
 * which ends the list while keeping the results.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SearchBookActivityTest {
    private SearchBookActivity a;

    @Before
    public void setUp() {
        TestServer.start();
        Utils.setUserInfo(RuntimeEnvironment.getApplication(), "3", "user_sex"); // as MainActivity does on start
        a = Robolectric.buildActivity(SearchBookActivity.class, new Intent()).setup().get(); // HomeAdapter's search bar
    }

    private String texts(int list, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(list);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View t = rv.getChildAt(i).findViewById(id);
            // A child without that view adds nothing, so footer rows do not appear in the joined
            // text.
            s.append(t == null ? "" : ((TextView) t).getText() + ",");
        }
        return s.toString();
    }

    private int visibility(int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void hotSearchesChangeBatchAndSearchByHotWord() {
        // split drops the empty piece after the trailing comma, so six hot words give a length of
        // 6.
        TestServer.waitFor(() -> texts(R.id.hot_search_recyc, R.id.hot_search_title_textview).split(",").length == 6);
        String first = texts(R.id.hot_search_recyc, R.id.hot_search_title_textview);
        a.findViewById(R.id.hot_search_change_textview).performClick();
        // The change button loads another batch, seen here as a different joined string.
        TestServer.waitFor(() -> !first.equals(texts(R.id.hot_search_recyc, R.id.hot_search_title_textview)));
        String word = texts(R.id.hot_search_recyc, R.id.hot_search_title_textview).split(",")[0];
        ((RecyclerView) a.findViewById(R.id.hot_search_recyc)).getChildAt(0).performClick();
        // A hot-word search shows that word as the only result and hides both the hot area and the
        // no-result note.
        TestServer.waitFor(() -> (word + ",").equals(texts(R.id.search_recyclerView, R.id.search_title_textview)));
        assertEquals(View.GONE, visibility(R.id.hot_relative));
        assertEquals(View.GONE, visibility(R.id.search_no_msg));
    }

    @Test
    public void typedSearchFiltersEmptyTextAndNoResultPages() {
        EditText box = (EditText) a.findViewById(R.id.search_edittext);
        // With an empty box, the button only shows the not-empty toast.
        a.findViewById(R.id.search_btn).performClick();
        assertEquals(a.getString(R.string.search_box_not_null_text), ShadowToast.getTextOfLatestToast());
        // Of the four appends, only the plain 星河 remains after the box's input filter, so the
        // final text is exactly 星河.
        box.getText().append("星😀");
        box.getText().append("河！");
        box.getText().append("#");
        box.getText().append("星河");
        assertEquals("星河", box.getText().toString());
        a.findViewById(R.id.search_btn).performClick();
        TestServer.waitFor(() -> "星河剑主,".equals(texts(R.id.search_recyclerView, R.id.search_title_textview)));
        assertEquals(View.GONE, visibility(R.id.search_no_msg));
        // no match (type 2): the no-result note over a page of popular books; the next page is empty and ends the list
        box.setText("某某");
        a.findViewById(R.id.search_btn).performClick();
        TestServer.waitFor(() -> texts(R.id.search_recyclerView, R.id.search_title_textview).startsWith("星河剑主,青梧辞,"));
        assertEquals(View.VISIBLE, visibility(R.id.search_no_msg));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.search_recyclerView);
        rv.scrollToPosition(6); // the footer
        TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(6) != null
                && rv.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);
        // A further idle second must not add rows: the six books plus the footer stay at 7.
        TestServer.idleFor(1000);
        assertEquals(7, rv.getAdapter().getItemCount());
    }

    @Test
    public void nextPageWithoutDataEndsTheListAndKeepsTheResults() {
        ((EditText) a.findViewById(R.id.search_edittext)).setText("某某");
        a.findViewById(R.id.search_btn).performClick();
        TestServer.waitFor(() -> texts(R.id.search_recyclerView, R.id.search_title_textview).startsWith("星河剑主,青梧辞,"));
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.search_recyclerView);
        // The next page request gets a status 200 answer without data, which must end the list
        // rather than clear it.
        Utils.BASEURL = TestServer.answering("{\"status\":200}", new ArrayList<>());
        try {
            rv.scrollToPosition(6); // the footer
            TestServer.waitFor(() -> rv.findViewHolderForAdapterPosition(6) != null
                    && rv.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.load_more_load_end_view).getVisibility() == View.VISIBLE);
        } finally {
            // Restored in finally so the other tests still reach the normal test server.
            Utils.BASEURL = TestServer.url;
        }
        // The results stay visible and the no-data view stays hidden, with six books plus the
        // footer.
        assertEquals(View.VISIBLE, visibility(R.id.search_recyclerView));
        assertEquals(View.GONE, visibility(R.id.search_no_data_relative));
        assertEquals(7, rv.getAdapter().getItemCount());
    }
}
