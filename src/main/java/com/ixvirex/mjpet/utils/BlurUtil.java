/*
 * Returns a blurred copy at one eighth of the source size. The image is scaled down, then each
 * channel is averaged over a window, first along rows and then along columns. Any enlargement back
 * to full size is left to the caller.
 */
package com.ixvirex.mjpet.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 高斯模糊的简化版：先缩小，再做横竖两遍均值模糊
 */
public class BlurUtil {

    private static final int SCALE = 8;

    public static Bitmap apply(Context context, Bitmap source, int radius) {
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        // The copy is mutable and ARGB_8888, so setPixels can write the packed 32-bit colors back.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // The radius is scaled too: an 800x600 source with radius 40 becomes 100x75 with r 5,
        // which is an 11-pixel window.
        int r = Math.max(1, radius / SCALE);

        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, r, true);
        blurPass(tmp, pix, w, h, r, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    //一遍均值模糊，horizontal为true时按行，否则按列
    private static void blurPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // Near edges the window is cut off and n counts only the pixels inside it, so n is
                // at least 1.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                int v = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = v;
                } else {
                    out[i * w + line] = v;
                }
            }
        }
    }
}
