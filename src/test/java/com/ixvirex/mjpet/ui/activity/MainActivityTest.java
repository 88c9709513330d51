/*
 * Checks the app's start path and the privacy consent dialog in Robolectric. The first test
 * resolves the launcher activity from the package manager and waits out its delay. It then follows
 * the intent that activity starts into MainActivity and checks the three tabs. The second test
 * checks that the dialog ignores back and closes the screen on exit. It then opens both policy
 * screens from the dialog's links and stores consent, so a third start shows no new dialog.
 * Consent lives in SharedPreUtils under KEY_PRIVACY, so the order of the three starts in that test
 * matters.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.utils.SharedPreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void launcherLeadsToMainWithThreeTabsAndFinishesSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher activity is looked up rather than named, so the test follows whatever
        // activity the manifest declares for launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Lets the splash screen's delayed work run; the next started intent is read only after
        // this idle.
        TestServer.idleFor(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.test_tab);
        assertEquals(3, tabs.getTabCount());
        String[] names = {"书城", "书架", "我的"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        // Selecting the third tab moves the pager, so the fragment at the current item is checked
        // through the adapter.
        tabs.getTabAt(2).select();
        ViewPager pager = main.findViewById(R.id.test_viewpager);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof ThreeFragment);
        // The splash finishes later than it starts MainActivity, so the test idles again before
        // asserting.
        TestServer.idleFor(800);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyDialogExitLinksAgreeAndNotAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back must not dismiss the dialog; only its buttons close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());
        // Exiting does not record consent, so the next MainActivity shows the dialog again.
        assertFalse(SharedPreUtils.getInstance().getBoolean("KEY_PRIVACY", false));

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        assertLink(main, tips, R.string.privacy_tips_key1, TermsActivity.class, R.string.terms_title);
        assertLink(main, tips, R.string.privacy_tips_key2, PrivacyPolicyActivity.class, R.string.privacy_policy_title);
        dialog.findViewById(R.id.btn_enter).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(SharedPreUtils.getInstance().getBoolean("KEY_PRIVACY", false));

        // With consent stored, a new MainActivity opens no dialog, so the latest dialog is still
        // the one dismissed above.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * Same span lookup and click as the login test's helper. It also builds the linked screen from
     * the started intent and compares its book_title text with the expected string resource.
     */
    private void assertLink(Activity from, TextView tips, int key, Class<? extends Activity> screen, int title) {
        String k = from.getString(key);
        int i = tips.getText().toString().indexOf(k);
        ClickableSpan[] spans = ((Spanned) tips.getText()).getSpans(i, i + k.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(tips);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(from.getString(title), ((TextView) shown.findViewById(R.id.book_title)).getText().toString());
    }
}
