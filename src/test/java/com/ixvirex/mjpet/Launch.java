package com.ixvirex.mjpet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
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

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher activity in Robolectric and writes a PNG of each screen to target/screens/. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    private final File dir = new File("target/screens");

    @Test
    public void run() throws Exception {
        TestServer.start();
        dir.mkdirs();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
        shot(splash.getWindow().getDecorView(), "1-splash");
        TestServer.idleFor(1500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            shot(privacy.getWindow().getDecorView(), "2-privacy");
            privacy.findViewById(R.id.btn_enter).performClick();
        }
        TestServer.idleFor(1000);
        for (int i = 0; i < 30; i++) {
            TestServer.idleFor(100);
            Thread.sleep(100);
        }
        shot(main.getWindow().getDecorView(), "3-bookcity");
        TabLayout tabs = (TabLayout) main.findViewById(R.id.test_tab);
        tabs.getTabAt(1).select();
        for (int i = 0; i < 20; i++) {
            TestServer.idleFor(100);
            Thread.sleep(100);
        }
        shot(main.getWindow().getDecorView(), "4-bookshelf");
        tabs.getTabAt(2).select();
        TestServer.idleFor(500);
        shot(main.getWindow().getDecorView(), "5-mine");
    }

    private void shot(View view, String name) throws Exception {
        int w = view.getRootView().getWidth() > 0 ? view.getRootView().getWidth() : 720;
        int h = view.getRootView().getHeight() > 0 ? view.getRootView().getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.getRootView().draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
