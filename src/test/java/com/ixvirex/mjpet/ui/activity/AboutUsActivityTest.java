/*
 * Builds AboutUsActivity and checks that its version label shows the package's versionName and
 * that the back view finishes the activity.
 */
package com.ixvirex.mjpet.ui.activity;

import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void showsManifestVersionNameAndBackCloses() throws Exception {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        // An empty versionName would let the equality check pass against an empty label, so it is
        // ruled out first.
        assertFalse(version.isEmpty());
        assertEquals(version, ((TextView) a.findViewById(R.id.tv_version_name)).getText().toString());
        a.findViewById(R.id.book_back).performClick();
        assertTrue(a.isFinishing());
    }
}
