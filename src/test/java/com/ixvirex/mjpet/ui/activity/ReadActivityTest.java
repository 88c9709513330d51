/*
 * Tests the reader screen on a tiny screen, so each chapter splits into several pages. open builds
 * ReadActivity from an intent and waits until the page view has pages. tap sends a down and an up
 * near the left or right edge to turn a page. tip reads the page tip, which is the chapter title
 * and a space followed by page/total. The tests cover opening from the book detail screen, page
 * turns across chapter and book ends, the catalog drawer, a failed chapter load with retry, and
 * keeping place and font size after a reopen. Each open call replaces c and a, so the helpers
 * always act on the latest reader.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.db.BookUtils;
import com.ixvirex.mjpet.interfaces.ReaderListener;
import com.ixvirex.mjpet.interfaces.RequireHandle;
import com.ixvirex.mjpet.model.bean.BookRecordBean;
import com.ixvirex.mjpet.model.bean.CollBookBean;
import com.ixvirex.mjpet.model.local.BookRepository;
import com.ixvirex.mjpet.model.remote.RemoteRepository;
import com.ixvirex.mjpet.utils.SharedPreUtils;
import com.ixvirex.mjpet.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w200dp-h240dp")
public class ReadActivityTest {

    /**
     * Chapter titles as the tip shows them, including the space before the page number.
     */
    private static final String CH1 = "第一章 边城少年 ", CH2 = "第二章 星落之夜 ";
    private ActivityController<ReadActivity> c;
    private ReadActivity a;

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void readNowOpensChapterTurnsPagesAndSavesPlace() {
        final List<String> heard = new ArrayList<>();
        // The listener given to RequireHandle records each callback with the book id, so the test
        // can check that opening and page changes are reported.
        new RequireHandle(new ReaderListener() {
            public void onReader(CollBookBean b) {
                heard.add("open" + b.getId());
            }

            public void onChangePage(CollBookBean b) {
                heard.add("page" + b.getId());
            }
        });
        final BookInfoActivity info = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent().putExtra("bookId", "1")).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "星河剑主".equals(((TextView) info.findViewById(R.id.book_name)).getText().toString());
            }
        });
        info.findViewById(R.id.add_bookself).performClick();
        SharedPreUtils.getInstance().putString("KEY_TOKEN", "token42"); // logged in
        info.findViewById(R.id.read_now).performClick();
        open(shadowOf(info).getNextStartedActivity());
        // No log line may contain the token while the book opens.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("token42"));
        }

        assertTrue(page().startsWith("北风卷过边城的城墙"));
        // The tip reads chapter title then page/total, so 1/ means the first page.
        assertTrue(tip().startsWith(CH1 + "1/"));
        tap(true);
        assertTrue(tip().startsWith(CH1 + "2/"));
        // The next chapter comes from the server, so its tip is awaited rather than read at once.
        a.mTvNextChapter.performClick();
        waitTip(CH2 + "1/");
        assertTrue(page().startsWith("那一夜，星辰如雨坠落。"));

        // After moving to the second chapter, the saved record holds chapter 1 at page 0, while
        // the shelf list reports chapter 2 for the same place.
        BookRecordBean record = BookRepository.getInstance(a).getBookRecord(1);
        assertEquals(1, record.getChapter());
        assertEquals(0, record.getPagePos());
        assertEquals(2, BookUtils.queryRecoAllData(a).get(0).getChapter());
        assertEquals("open1", heard.get(0));
        assertTrue(heard.contains("page1"));
    }

    @Test
    public void pageTurnsStopAtBookEndsAndCrossChapters() {
        // Chapter 0 in the intent is the first chapter, so turning back shows the first-chapter
        // toast and stays on page 1.
        open(book(1, 0));
        tap(false);
        assertEquals("已经是第一章了", ShadowToast.getTextOfLatestToast());
        assertTrue(tip().startsWith(CH1 + "1/"));
        int n = a.mPvPage.getPageCount();
        // Of the n taps, n-1 reach the last page and the last one crosses into the second chapter.
        for (int i = 1; i <= n; i++) {
            tap(true);
        }
        waitTip(CH2 + "1/");
        // Turning back from the second chapter's first page lands on the first chapter's last
        // page, shown as n/n.
        tap(false);
        waitTip(CH1 + n + "/" + n);

        // Chapter 3 is the last of four, so turning past its last page shows the last-chapter
        // toast and the tip stays at n/n.
        open(book(2, 3));
        n = a.mPvPage.getPageCount();
        for (int i = 1; i <= n; i++) {
            tap(true);
        }
        assertEquals("已经是最后一章了", ShadowToast.getTextOfLatestToast());
        assertEquals("第三章 归途 " + n + "/" + n, tip());
    }

    @Test
    public void catalogReversesAndJumpsToTappedChapter() {
        open(book(1, 0));
        a.mTvCategory.performClick();
        TestServer.idleFor(500);
        // Robolectric 不绘制, 抽屉的滑动要手动走一帧
        a.mDlSlide.computeScroll();
        TestServer.idleFor(10);
        assertTrue(a.mDlSlide.isDrawerOpen(GravityCompat.START));
        // The catalog counts four chapters and lists them in order, with the current one, the
        // first, marked red.
        assertEquals("共4章", a.mTvCategoryContent.getText().toString());
        assertEquals("第一章 边城少年", row(0).getText().toString());
        assertTrue(current(0));

        // Toggling the order reverses the list, so row 0 becomes the fourth chapter and the
        // current chapter moves to row 3.
        a.mTvCategoryOrder.performClick();
        TestServer.idleFor(500);
        assertEquals("第四章 外门杂役", row(0).getText().toString());
        assertTrue(current(3));
        ListView lv = a.mLvCategory;
        // Row 1 of the reversed list is the third chapter, which the tip must then show at page 1.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        waitTip("第三章 入宗试炼 1/");
    }

    @Test
    public void failedChapterLoadShowsNoNetViewAndRetryLoadsIt() throws Exception {
        open(book(1, 0));
        try {
            // Port 1 makes the chapter request fail; server also drops the cached repository so
            // the new address is used.
            server("http://127.0.0.1:1");
            a.mTvNextChapter.performClick();
            TestServer.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return a.mNoNetLayout.getVisibility() == View.VISIBLE;
                }
            });
        } finally {
            // Restoring the address in finally keeps later steps and tests on the test server even
            // when the wait fails.
            server(TestServer.url);
        }
        // Retry loads the second chapter again and hides the no-network layout.
        a.mNoNetRetry.performClick();
        waitTip(CH2 + "1/");
        assertEquals(View.GONE, a.mNoNetLayout.getVisibility());
    }

    @Test
    public void reopenKeepsPlaceAndFontSize() {
        open(book(1, 0));
        int n = a.mPvPage.getPageCount();
        for (int i = 0; i < 3; i++) {
            // Three steps from the default reach 24, and the larger font gives more pages for the
            // same chapter.
            a.mTvFontPlus.performClick();
        }
        assertEquals("24", a.mTvFont.getText().toString());
        assertTrue(a.mPvPage.getPageCount() > n);
        a.mTvNextChapter.performClick();
        waitTip(CH2);
        tap(true);
        String tip = tip();
        // The reader is fully torn down before the reopen; the new reader must show the same tip
        // and font size although its intent again says chapter 0.
        c.pause().stop().destroy();

        open(book(1, 0));
        assertEquals(tip, tip());
        assertEquals("24", a.mTvFont.getText().toString());
        n = a.mPvPage.getPageCount();
        for (int i = 0; i < 3; i++) {
            a.mTvFontMinus.performClick();
        }
        assertTrue(a.mPvPage.getPageCount() < n);
    }

    // 和书架 (TwoFragment) 一样的 intent, chapter = 书架上读到第几章
    private Intent book(int id, int chapter) {
        CollBookBean bean = new CollBookBean();
        bean.setId(id);
        bean.setCurrent_chapter_id(chapter);
        return new Intent().putExtra("extra_coll_book", bean).putExtra("extra_token", "");
    }

    /**
     * Waits for pagination because the chapter text arrives from the server after setup.
     */
    private void open(Intent intent) {
        c = Robolectric.buildActivity(ReadActivity.class, intent).setup();
        a = c.get();
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.mPvPage.getPageCount() > 0;
            }
        });
    }

    private String tip() {
        return a.mTvPageTip.getText().toString();
    }

    private void waitTip(final String prefix) {
        TestServer.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tip().startsWith(prefix);
            }
        });
    }

    private String page() {
        // Joins the current page's lines so tests can check where its text begins.
        return String.join("", a.mPvPage.getCurrentPage().lines);
    }

    private TextView row(int i) {
        return (TextView) a.mLvCategory.getChildAt(i).findViewById(R.id.category_tv_chapter);
    }

    // 当前章标红
    private boolean current(int i) {
        return row(i).getCurrentTextColor() == a.getResources().getColor(R.color.light_red);
    }

    /**
     * x sits 5 px inside the chosen edge at height 100, and down and up share one time to make a
     * tap. A short idle afterwards lets the page turn run.
     */
    private void tap(boolean right) {
        float x = right ? a.mPvPage.getWidth() - 5 : 5;
        long t = SystemClock.uptimeMillis();
        a.mPvPage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100, 0));
        a.mPvPage.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 100, 0));
        TestServer.idleFor(10);
    }

    // RemoteRepository 留着建好的 Retrofit, 换地址要重建
    private void server(String url) throws Exception {
        Utils.BASEURL = url;
        // Clearing the static instance by reflection makes the next use build a client for the new
        // address.
        Field f = RemoteRepository.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
    }
}
