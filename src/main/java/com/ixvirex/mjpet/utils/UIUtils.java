/*
 * Converts the screen width to dp; for example, 1080 pixels at density 3 gives 360.
 */
package com.ixvirex.mjpet.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }
}
