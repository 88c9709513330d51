/*
 * Checks the bookshelf helpers in BookUtils through a Robolectric context: two books are inserted,
 * read back newest first, one has its chapter updated, and one is deleted.
 */
package com.ixvirex.mjpet.db;

import android.content.Context;

import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.model.bean.RecoBooksBean;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BookUtilsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
    }

    private void add(int id) {
        RecoBooksBean.DataBean b = new RecoBooksBean.DataBean();
        b.setId(id);
        b.setName("书" + id);
        b.setChapter(-10);
        BookUtils.insertBookSelf(ctx, b);
        TestServer.idleFor(10);
    }

    @Test
    public void shelfThroughTheProvider() {
        add(1);
        add(2);
        List<RecoBooksBean.DataBean> shelf = BookUtils.queryRecoAllData(ctx);
        assertEquals(2, shelf.get(0).getId()); // newest first
        assertEquals("书1", shelf.get(1).getName());
        assertEquals(-10, shelf.get(1).getChapter());

        // Chapter and id are passed as strings; book 1 comes first again afterwards, so the update
        // also makes it the newest entry.
        BookUtils.updateBookSelfChapter(ctx, "3", "1");
        shelf = BookUtils.queryRecoAllData(ctx);
        assertEquals(1, shelf.get(0).getId());
        assertEquals(3, shelf.get(0).getChapter());

        // After deleting id 2 only book 1 is left, checked both by lookup by id and by the size of
        // the full list.
        BookUtils.deleteBookSelf(ctx, "2");
        assertFalse(BookUtils.queryRecoData(ctx, "2"));
        assertTrue(BookUtils.queryRecoData(ctx, "1"));
        assertEquals(1, BookUtils.queryRecoAllData(ctx).size());
    }
}
