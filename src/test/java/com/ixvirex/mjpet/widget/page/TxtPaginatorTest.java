/*
 * Lays out the same text at 20 and 40 px on a 300×200 page with a line gap of half the text size.
 * It checks that the larger size gives more pages and that even 20 px needs more than one page.
 * Native graphics mode makes Paint.measureText return real glyph widths.
 */
package com.ixvirex.mjpet.widget.page;

import android.graphics.Paint;

import com.ixvirex.mjpet.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TxtPaginatorTest {

    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void largerTextMorePagesNoTextLostParagraphsKept() {
        String p = "北风卷过边城的城墙，吹得旗帜猎猎作响。沈昭蹲在铁匠铺门口，手里捧着一柄断剑。";
        String content = p + "\n\n" + p + p + "\r\n  \n" + p;
        // Blank and whitespace-only lines collapse, so both "\n\n" and "\r\n  \n" become a single
        // "\n"; p+p stays one paragraph, and every paragraph, the last included, ends with "\n".
        String expected = p + "\n" + p + p + "\n" + p + "\n";
        int small = check(content, expected, 20);
        assertTrue(check(content, expected, 40) > small);
        assertTrue(small > 1);
    }

    // 各页的行连起来就是原文 (去掉空段), start 指向该页第一个字, 行和页放得下, 标点不在行首
    private int check(String content, String expected, int size) {
        Paint paint = new Paint();
        paint.setTextSize(size);
        List<TxtPage> pages = TxtPaginator.paginate(content, paint, 300, 200, size / 2);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            TxtPage page = pages.get(i);
            assertEquals(i, page.position);
            assertTrue(content.startsWith(page.lines.get(0).trim(), page.start));
            // n lines take n×size plus (n−1) gaps of size/2; at size 20, seven lines need 7×30−10
            // = 200, which just fits.
            assertTrue(page.lines.size() * (size + size / 2) - size / 2 <= 200);
            for (String line : page.lines) {
                assertFalse(line, "，。".contains(line.substring(0, 1)));
                // Width may exceed 300 by up to one text size.
                assertTrue(paint.measureText(line.trim()) <= 300 + size);
                all.append(line);
            }
        }
        assertEquals(expected, all.toString());
        return pages.size();
    }
}
