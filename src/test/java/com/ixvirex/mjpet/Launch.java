/*
 * Drives the app from its launcher entry to its three main tabs and saves a PNG of each screen,
 * using Robolectric with native graphics on a 360x640dp xhdpi screen. run points the app at the
 * local content server and builds the launcher activity. It advances the main looper past the
 * splash delay and builds whatever activity the splash started. A showing privacy dialog is
 * captured and closed with its enter button. For each tab, show waits for its list to fill, then
 * shot draws the window.
 */
package com.ixvirex.mjpet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, not a test of it: `mvn test -Dtest=Launch` starts the manifest's launcher activity against the stub
 * content server, follows it to MainActivity and writes a PNG of each screen it shows to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    private final File dir = new File("target/screens");

    @Test
    public void run() throws Exception {
        TestServer.start();
        dir.mkdirs();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity splash = start(launcher);
        shot(splash.getWindow().getDecorView(), "1-splash");
        // 1500 ms of looper time lets the splash's delayed start run, so getNextStartedActivity
        // then returns that intent.
        TestServer.idleFor(1500);
        final Activity main = start(shadowOf(splash).getNextStartedActivity());
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            shot(privacy.getWindow().getDecorView(), "2-privacy");
            privacy.findViewById(R.id.btn_enter).performClick();
        }
        TabLayout tabs = (TabLayout) main.findViewById(R.id.test_tab);
        show(main, tabs, 0, R.id.firstRecyclerView, "3-bookcity");
        show(main, tabs, 1, R.id.book_self_reco, "4-bookshelf");
        show(main, tabs, 2, 0, "5-mine");
    }

    private Activity start(Intent intent) throws Exception {
        // The class is taken from the intent's component by name, so any Activity the intent names
        // can be built; a class that is not an Activity makes asSubclass throw.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    // Selects a tab, lets its data arrive (and Glide's covers), then draws the window.
    private void show(final Activity main, TabLayout tabs, int tab, final int listId, String name) throws Exception {
        tabs.getTabAt(tab).select();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A listId of 0 means there is no list to wait for (the mine tab), so the
                // condition holds at once; otherwise it waits for a RecyclerView with children or
                // an AdapterView with items.
                View list = listId == 0 ? null : main.findViewById(listId);
                return list == null || (list instanceof RecyclerView
                        ? ((RecyclerView) list).getChildCount() > 0 : ((android.widget.AdapterView) list).getCount() > 0);
            }
        });
        // Ten rounds of 100 ms real sleep plus 100 ms of looper time give work on other threads
        // about a second to post back before drawing.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            TestServer.idleFor(100);
        }
        shot(main.getWindow().getDecorView(), name);
    }

    private void shot(View view, String name) throws Exception {
        View root = view.getRootView();
        // The bitmap takes the root's laid-out size, so the window must already be measured; a
        // width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
