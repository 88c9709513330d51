/*
 * Hosts the fragment in a plain FragmentActivity and checks that the logged-out label reads "登录 /
 * 注册" and that each entry starts its screen. It then stores a token and a user record in shared
 * preferences and cycles pause/resume. After that the label shows the stored nickname and the
 * login entry opens the user info screen instead.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreeFragmentTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void entriesOpenTheirScreensAndLoginShowsTheUser() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity a = host.get();
        // commitNow attaches the fragment synchronously, so its views can be found on the next
        // line.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ThreeFragment()).commitNow();
        TextView login = a.findViewById(R.id.mine_login_text);
        assertEquals("登录 / 注册", login.getText().toString());
        assertOpens(a, R.id.mine_login, LoginActivity.class);
        assertOpens(a, R.id.mine_history, ReadHistoryActivity.class);
        assertOpens(a, R.id.mine_about, AboutUsActivity.class);

        SharedPreUtils.getInstance().putString("KEY_TOKEN", "t1");
        SharedPreUtils.getInstance().putString("KEY_USER_INFO", "{\"token\":\"t1\",\"user\":{\"nickname\":\"书友A\"}}");
        // The fragment re-reads the stored login only on this pause/resume cycle; without it the
        // label keeps the logged-out text.
        host.pause().resume();
        assertEquals("书友A", login.getText().toString());
        assertOpens(a, R.id.mine_login, UserInfoActivity.class);
    }

    /**
     * Each call takes one intent from the shadow's queue of started activities, so a click that
     * starts nothing makes getNextStartedActivity return null and fail on getComponent.
     */
    private void assertOpens(Activity a, int entry, Class<?> screen) {
        a.findViewById(entry).performClick();
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
