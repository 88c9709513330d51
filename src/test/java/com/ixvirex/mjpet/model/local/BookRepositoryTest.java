/*
 * Saves three reading records for two books through the BookRepository singleton and checks that a
 * second save for book 1 replaces its record instead of adding one, that the latest save comes
 * first, and that delete removes it.
 */
package com.ixvirex.mjpet.model.local;

import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.model.bean.BookRecordBean;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BookRepositoryTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void newestFirstReplaceAndDelete() {
        BookRepository repo = BookRepository.getInstance(RuntimeEnvironment.getApplication());
        // Each pair is bookId, chapter; the third pair saves book 1 again at chapter 3.
        for (int[] r : new int[][]{{1, 0}, {2, 0}, {1, 3}}) {
            BookRecordBean b = new BookRecordBean();
            b.setBookId(r[0]);
            b.setChapter(r[1]);
            repo.saveBookRecord(b);
        }
        List<BookRecordBean> all = repo.getAllBookReacord();
        assertEquals(2, all.size());
        assertEquals(3, all.get(0).getChapter());
        assertEquals(2, all.get(1).getBookId());
        all.remove(0);

        repo.deleteBookRecord(1);
        assertNull(repo.getBookRecord(1));
        assertEquals(1, repo.getAllBookReacord().size());
    }
}
