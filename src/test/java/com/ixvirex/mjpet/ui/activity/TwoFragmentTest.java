/*
 * Drives the bookshelf tab of MainActivity against the local test server. The first run downloads
 * six recommended books into both the shelf grid and the local database and does not add them
 * again on reopen. Failed downloads, a refused batch and a fragment destroyed before its answer
 * arrives must not crash or change what is shown. In edit mode, removal needs a selection and a
 * confirmed dialog. The helpers share the controller and view fields that show() sets, so every
 * test calls show or open before any other helper.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.*;

import com.ixvirex.mjpet.*;
import com.ixvirex.mjpet.db.BookUtils;
import com.ixvirex.mjpet.model.bean.*;
import com.ixvirex.mjpet.ui.view.CommomDialog;
import com.ixvirex.mjpet.utils.Utils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TwoFragmentTest {

    private ActivityController<MainActivity> main;
    private View root;
    private GridView shelf, reco;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * Selecting tab 1 creates the TwoFragment; its view is found by scanning the fragment manager,
     * and if it is absent root stays null and the next line throws.
     */
    private void show() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.test_tab)).getTabAt(1).select();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof TwoFragment) root = f.getView();
        }
        shelf = root.findViewById(R.id.bookself);
        reco = root.findViewById(R.id.book_self_reco);
    }

    private void open() {
        show();
        // Both adapters being set means both the shelf download and the recommendations have
        // answered; the short idle then lets the grids lay out their children.
        TestServer.waitFor(() -> shelf.getAdapter() != null && reco.getAdapter() != null);
        TestServer.idleFor(100);
    }

    private void tap(int id) {
        root.findViewById(id).performClick();
        TestServer.idleFor(100);
    }

    /**
     * Outside edit mode the click opens the book, and in edit mode it toggles its tick; either way
     * it returns that item's bean id.
     */
    private int tick(int i) {
        shelf.performItemClick(shelf.getChildAt(i), i, i);
        return ((RecoBooksBean.DataBean) shelf.getAdapter().getItem(i)).getId();
    }

    /**
     * Counts the recommendation rows stored in the local database, independent of what the grid
     * shows.
     */
    private int stored() {
        return BookUtils.queryRecoAllData(main.get()).size();
    }

    @Test
    public void firstRunFillsTheShelfOnce() {
        open();
        assertEquals(6, shelf.getAdapter().getCount());
        assertEquals(6, stored());
        // A fresh shelf entry shows this unread label in its chapter field.
        assertEquals("未读\n\n", ((TextView) shelf.getChildAt(0).findViewById(R.id.book_chapter)).getText().toString());

        int id = tick(0);
        assertEquals(id, ((CollBookBean) shadowOf(main.get()).getNextStartedActivity().getSerializableExtra("extra_coll_book")).getId());

        Object first = reco.getAdapter().getItem(0);
        tap(R.id.type_layout);
        // A new batch puts a different object at position 0, so an identity comparison is enough
        // to see it arrived.
        TestServer.waitFor(() -> reco.getAdapter().getItem(0) != first);

        // Destroying and rebuilding the activity repeats the first-run path; still 6 stored proves
        // the download is not stored twice.
        main.pause().stop().destroy();
        open();
        assertEquals(6, stored());
    }

    @Test
    public void tapsBeforeFailedOrRefusedAnswersAndAnswersAfterLeaving() {
        // Nothing listens on port 1 locally, so the requests made during show fail; the finally
        // block restores the server URL for the rest of the test.
        Utils.BASEURL = "http://127.0.0.1:1"; // the first download and the recommendations fail
        try {
            show();
            tap(R.id.edit_history); // no shelf list yet
            TestServer.settle();
        } finally {
            Utils.BASEURL = TestServer.url;
        }
        // Failed recommendations leave the grid with no adapter at all rather than an empty one.
        assertNull(reco.getAdapter());
        tap(R.id.type_layout); // another batch, with none shown before
        TestServer.waitFor(() -> reco.getAdapter() != null && reco.getChildCount() == 6);

        int shown = ((RecoBooksBean.DataBean) reco.getAdapter().getItem(0)).getId();
        // The refused answer must keep the batch already on screen, which the click on item 0
        // below checks against the id read here.
        Utils.BASEURL = TestServer.answering("{\"status\":500}", new ArrayList<>()); // the next batch is refused
        try {
            tap(R.id.type_layout);
            TestServer.waitFor(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Utils.BASEURL = TestServer.url;
        }
        reco.performItemClick(reco.getChildAt(0), 0, 0);
        assertEquals(shown, ((CollBookBean) shadowOf(main.get()).getNextStartedActivity().getSerializableExtra("extra_coll_book")).getId());

        ActivityController<FragmentActivity> other = Robolectric.buildActivity(FragmentActivity.class).setup();
        other.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TwoFragment()).commitNow();
        // Destroyed before its first download answers; settle lets the late answer arrive, and the
        // test passes only if no exception is thrown.
        other.destroy(); // left before the first download comes
        TestServer.settle();
    }

    @Test
    public void removingAsksFirst() {
        open();
        tap(R.id.edit_history);
        tap(R.id.book_remove);
        assertEquals("请先选择要移除的书", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommomDialog);

        int kept = tick(0);
        // A view built fresh for position 0 shows its tick state without depending on which child
        // the grid reuses.
        ImageView ticked = shelf.getAdapter().getView(0, null, shelf).findViewById(R.id.book_check_img);
        assertEquals(R.drawable.image_checkmark_select, shadowOf(ticked.getDrawable()).getCreatedFromResId());
        tap(R.id.book_remove);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancelling must leave all six books stored.
        dialog.findViewById(R.id.commom_dialog_cancel).performClick();
        assertEquals(6, stored());

        tap(R.id.edit_history);
        int gone = tick(1);
        tick(2);
        tap(R.id.book_remove);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.commom_dialog_submit).performClick();
        assertFalse(dialog.isShowing());
        // Four left, with the kept book still present, means only the two books ticked in this
        // round were removed, not item 0 ticked before the cancel.
        assertEquals(4, stored());
        assertEquals(4, shelf.getAdapter().getCount());
        assertFalse(BookUtils.queryRecoData(main.get(), "" + gone));
        assertTrue(BookUtils.queryRecoData(main.get(), "" + kept));
    }
}
