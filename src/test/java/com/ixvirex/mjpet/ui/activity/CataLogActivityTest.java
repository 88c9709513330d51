package com.ixvirex.mjpet.ui.activity;

import android.widget.*;

import com.ixvirex.mjpet.*;
import com.ixvirex.mjpet.model.bean.*;
import com.ixvirex.mjpet.model.local.BookRepository;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class CataLogActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    private static String row(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.catalog_name)).getText().toString();
    }

    @Test
    public void chaptersReverseAndOpenTheReader() {
        BookInfoActivity info = BookInfoActivityTest.load(BookInfoActivityTest.open("1"));
        info.findViewById(R.id.book_catalog_lay).performClick();
        // Opened with the very intent the book page started, so the catalog gets that page's
        // extras.
        CataLogActivity a = Robolectric.buildActivity(CataLogActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        ListView list = a.findViewById(R.id.catalog_list);
        // Book 1 has 4 chapters.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 4);
        // Lets the list lay out its rows before getChildAt reads them.
        TestServer.idleFor(100);
        assertEquals("第一章 边城少年", row(list, 0));

        TextView order = a.findViewById(R.id.catalog_order);
        String before = order.getText().toString();
        order.performClick();
        TestServer.idleFor(100);
        // Toggling the order changes the label and reverses the list, so chapter 4 comes first.
        assertNotEquals(before, order.getText().toString());
        assertEquals("第四章 外门杂役", row(list, 0));

        // row 1 is now chapter 3: the reader opens there, though the book was read before
        BookRecordBean old = new BookRecordBean();
        old.setBookId(1);
        BookRepository.getInstance(a).saveBookRecord(old);
        // The position and the id are both 1, the second row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ReadActivity r = Robolectric.buildActivity(ReadActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // Waits until the reader's page tip shows chapter 3, the chapter that was tapped.
        TestServer.waitFor(() -> r.mTvPageTip.getText().toString().startsWith("第三章"));
    }
}
