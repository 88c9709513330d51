/*
 * Tests the reading history list against records saved directly into BookRepository. Three records
 * saved in id order must appear newest first. Tapping a row opens ReadActivity for that book, and
 * a long press confirmed in the dialog deletes one record from both the list and the repository.
 * The clear button then empties both. names forces a layout before reading the rows, so every
 * position has a view holder.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.model.bean.BookRecordBean;
import com.ixvirex.mjpet.model.bean.CollBookBean;
import com.ixvirex.mjpet.model.local.BookRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReadHistoryActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void newestFirstTapOpensReaderLongPressDeletesClearEmpties() {
        BookRepository repo = BookRepository.getInstance(RuntimeEnvironment.getApplication());
        // Records are saved as 1, 2, 3, so the list must show 书3 first.
        for (int id = 1; id <= 3; id++) {
            BookRecordBean r = new BookRecordBean();
            r.setBookId(id);
            r.setName("书" + id);
            repo.saveBookRecord(r);
        }
        ReadHistoryActivity a = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("书3", "书2", "书1"), names(list));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // Row 0 is book 3, so the reader receives a CollBookBean with id 3.
        assertEquals(3, ((CollBookBean) read.getSerializableExtra(ReadActivity.EXTRA_COLL_BOOK)).getId());

        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("书3", "书1"), names(list));
        assertNull(repo.getBookRecord(2));
        assertEquals(2, repo.getAllBookReacord().size());

        a.findViewById(R.id.clear).performClick();
        assertEquals(0, names(list).size());
        assertTrue(repo.getAllBookReacord().isEmpty());
    }

    private List<String> names(RecyclerView list) {
        // Runs pending main-thread work, such as list updates after a delete, before the layout.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 720 by 1280 layout leaves room for all three rows, so each position has a bound
        // holder to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString());
        }
        return names;
    }
}
