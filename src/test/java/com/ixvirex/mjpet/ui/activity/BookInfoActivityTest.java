package com.ixvirex.mjpet.ui.activity;

import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.view.View;
import android.widget.*;

import com.ixvirex.mjpet.*;
import com.ixvirex.mjpet.db.BookUtils;
import com.ixvirex.mjpet.model.bean.*;
import com.ixvirex.mjpet.ui.adapter.BookSelfAdapter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class BookInfoActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    /**
     * setup() runs create, start and resume, so the activity's requests have already gone out when
     * this returns.
     */
    static ActivityController<BookInfoActivity> open(String bookId) {
        return Robolectric.buildActivity(BookInfoActivity.class, new Intent().putExtra("bookId", bookId)).setup();
    }

    static BookInfoActivity load(ActivityController<BookInfoActivity> c) {
        BookInfoActivity a = c.get();
        // The name and the related list both come from the server's answers, so a page counts as
        // loaded only when both are there.
        TestServer.waitFor(() -> !text(a, R.id.book_name).isEmpty() && related(a).getAdapter() != null);
        return a;
    }

    static String text(BookInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView related(BookInfoActivity a) {
        return a.findViewById(R.id.reco_book_list);
    }

    static int firstRelated(BookInfoActivity a) {
        return ((RecoBooksBean.DataBean) related(a).getAdapter().getItem(0)).getId();
    }

    @Test
    public void showsTheBook() {
        BookInfoActivity a = load(open("1"));
        // The fields are joined in a fixed order, so one failure shows every value at once.
        assertEquals("星河剑主|林墨白|连载中|2860000字|玄幻|共4章|一柄残剑，一片星河，少年自边城起步，剑指九天。|5.82|万|9.1|3120|本书由墨白工作室授权发布",
                String.join("|", text(a, R.id.book_name), text(a, R.id.book_author), text(a, R.id.book_state),
                        text(a, R.id.book_size), text(a, R.id.book_type), text(a, R.id.book_catalog_size),
                        text(a, R.id.recommended_language), text(a, R.id.popularity), text(a, R.id.popularity_unit),
                        text(a, R.id.score), text(a, R.id.online), text(a, R.id.version_info)));
        assertEquals("星河", ((TextView) ((LinearLayout) a.findViewById(R.id.keyword_layout)).getChildAt(2)).getText().toString());
        // The header background turns into a BitmapDrawable only when the cover has loaded on
        // another thread.
        TestServer.waitFor(() -> a.findViewById(R.id.book_info_lay).getBackground() instanceof BitmapDrawable);

        TextView des = a.findViewById(R.id.book_description);
        assertTrue(des.getText().toString().startsWith("边城少年拾得"));
        // The description starts collapsed to 3 lines; tapping it removes the limit and hides
        // more_info.
        assertEquals(3, des.getMaxLines());
        a.findViewById(R.id.description_layout).performClick();
        assertEquals(Integer.MAX_VALUE, des.getMaxLines());
        assertEquals(View.GONE, a.findViewById(R.id.more_info).getVisibility());

        // reco_more swaps in another batch. The wait ends when the first related id changes, so a
        // batch with the same first book would time out.
        int first = firstRelated(a);
        a.findViewById(R.id.reco_more).performClick();
        TestServer.waitFor(() -> firstRelated(a) != first);
        // The view passed is null, so the item listener must not need it.
        related(a).performItemClick(null, 0, 0);
        assertEquals("" + firstRelated(a), shadowOf(a).getNextStartedActivity().getStringExtra("bookId"));
    }

    @Test
    public void addToShelfReadAndCatalog() {
        // The first screen is loaded and then paused. Resuming it after the second screen adds the
        // book must show the new shelf state.
        ActivityController<BookInfoActivity> back = open("2");
        load(back);
        back.pause(); // another screen on top
        BookInfoActivity a = load(open("2"));
        a.findViewById(R.id.add_bookself).performClick();
        // A second tap must not add the book twice: the shelf holds one entry.
        a.findViewById(R.id.add_bookself).performClick();
        assertEquals("已在书架", text(a, R.id.add_bookself));
        assertEquals(1, BookUtils.queryRecoAllData(a).size());
        View row = new BookSelfAdapter(a, BookUtils.queryRecoAllData(a)).getView(0, null, null);
        // A newly added book shows as unread in its shelf row.
        assertEquals("未读\n\n", ((TextView) row.findViewById(R.id.book_chapter)).getText().toString());
        back.resume();
        assertEquals("已在书架", text(back.get(), R.id.add_bookself));
        // A screen opened later for the same book also shows that it is on the shelf.
        assertEquals("已在书架", text(load(open("2")), R.id.add_bookself));

        a.findViewById(R.id.read_now).performClick();
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("山海行记", ((CollBookBean) read.getSerializableExtra("extra_coll_book")).getName());

        a.findViewById(R.id.book_catalog_lay).performClick();
        Intent catalog = shadowOf(a).getNextStartedActivity();
        assertEquals(CataLogActivity.class.getName(), catalog.getComponent().getClassName());
        // The catalog URL is built from the server base URL.
        assertEquals(TestServer.url + "/api/book/catalog/2", catalog.getStringExtra("catalogUrl"));
        assertEquals("共3章", catalog.getStringExtra("catalog"));
        assertEquals(2, ((BookInfoBean) catalog.getSerializableExtra("bookInfo")).getData().getId());
    }

    @Test
    public void noNetworkShowsRetry() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network, the activity shows the retry view and does not load.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Uses get() without load(): no answer is expected while offline.
        BookInfoActivity a = open("1").get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.refresh_layout).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(on);
        a.findViewById(R.id.refresh_layout).performClick();
        // The retry view is hidden at once; the book then loads once the network is back.
        assertEquals(View.GONE, a.findViewById(R.id.refresh_layout).getVisibility());
        TestServer.waitFor(() -> text(a, R.id.book_name).equals("星河剑主"));
    }
}
