/*
 * Tests FifthFragment hosted in a bare FragmentActivity on a 1600dp-tall screen, so the whole
 * shelf grid and its recommendation rows are laid out at once. setUp waits until the grid has an
 * adapter and the floating buoy is visible. Tests cover the shelf with recommendations and the
 * buoy's two children, edit mode entered before data arrives, and removing books through the
 * confirmation dialog.
 */
package com.ixvirex.mjpet.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.ixvirex.mjpet.*;
import com.ixvirex.mjpet.db.BookUtils;
import com.ixvirex.mjpet.model.bean.CollBookBean;
import com.ixvirex.mjpet.utils.Utils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FifthFragmentTest {

    private FragmentActivity host;
    private RecyclerView grid;
    private ViewGroup buoy;

    @Before
    public void setUp() {
        TestServer.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BooksInit.getInstance().setUserInfo(host, "3"); // as MainActivity does
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FifthFragment()).commitNow();
        grid = host.findViewById(R.id.fifthRecyclerView);
        buoy = host.findViewById(R.id.drag_view);
        TestServer.waitFor(() -> grid.getAdapter() != null && buoy.getVisibility() == View.VISIBLE);
        TestServer.idleFor(100);
    }

    private String text(int row, int id) {
        return ((TextView) grid.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private void tap(View v) {
        v.performClick();
        // Each tap advances the looper 100 ms so work the click posts, and any dialog it opens,
        // settle before the next check.
        TestServer.idleFor(100);
    }

    private void tap(int id) {
        tap(host.findViewById(id));
    }

    private void tick(int row) {
        tap(grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.bookself_layout));
    }

    private String recos() {
        String s = "";
        // Rows 7 to 12 are the six recommendation books after the header at row 6; their names are
        // joined with no separator.
        for (int i = 7; i < 13; i++) s += text(i, R.id.book_name);
        return s;
    }

    @Test
    public void gridShelfWithRecommendationsAndBuoy() {
        // Thirteen rows: six shelf books, the recommendation header at row 6 and six
        // recommendations; deleting one book later leaves 12.
        assertEquals(13, grid.getAdapter().getItemCount());
        assertEquals("未读\n\n", text(0, R.id.book_chapter));

        // Outside edit mode, tapping a shelf book starts an activity carrying it as
        // extra_coll_book, matching the first shelf row in BookUtils.
        tick(0);
        assertEquals(BookUtils.queryRecoAllData(host).get(0).getId(),
                ((CollBookBean) shadowOf(host).getNextStartedActivity().getSerializableExtra("extra_coll_book")).getId());

        String before = recos();
        // The header's reco_type_lay asks for another batch; the wait ends when row 12 is bound
        // and the names have changed.
        tap(grid.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.reco_type_lay));
        TestServer.waitFor(() -> grid.findViewHolderForAdapterPosition(12) != null && !recos().equals(before));

        tap(buoy.getChildAt(0));
        assertEquals(BookInfoActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap(buoy.getChildAt(1));
        assertEquals(View.GONE, buoy.getVisibility());
    }

    @Test
    public void editBeforeTheListsAndAnswersAfterLeaving() {
        for (boolean firstRun : new boolean[]{true, false}) { // no shelf list yet / no recommendations yet
            Utils.setBookState(host, firstRun, Utils.BOOKSELF_INIT_KEY);
            ActivityController<FragmentActivity> other = Robolectric.buildActivity(FragmentActivity.class).setup();
            other.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FifthFragment()).commitNow();
            other.get().findViewById(R.id.edit_history).performClick();
            // Entering edit mode before either list arrives still leaves the remove button hidden.
            assertEquals(View.GONE, other.get().findViewById(R.id.book_remove).getVisibility());
            other.destroy(); // left before the answers come
            TestServer.settle();
        }
    }

    @Test
    public void editAndDelete() {
        tap(R.id.edit_history);
        tick(0);
        tap(R.id.book_remove);
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_dialog_cancel).performClick();
        // Cancelling removes nothing: all six books remain.
        assertEquals(6, BookUtils.queryRecoAllData(host).size());

        // the cancelled choice is gone
        tap(R.id.edit_history);
        // Edit mode is entered again with nothing ticked, so remove only shows a toast and no
        // dialog.
        tap(R.id.book_remove);
        assertEquals("请先选择要移除的书", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The id of the second shelf book, read before removal so its absence can be checked
        // afterwards.
        int gone = BookUtils.queryRecoAllData(host).get(1).getId();
        tick(1);
        tap(R.id.book_remove);
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_dialog_submit).performClick();
        TestServer.idleFor(100);
        assertFalse(BookUtils.queryRecoData(host, "" + gone));
        assertEquals(5, BookUtils.queryRecoAllData(host).size());
        // The grid loses exactly one shelf row: 13 becomes 12.
        assertEquals(12, grid.getAdapter().getItemCount());
    }
}
