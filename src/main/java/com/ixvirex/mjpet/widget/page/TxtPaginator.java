/*
 * Splits the text on newlines into paragraphs and skips blank ones. It cuts each paragraph with
 * Paint.breakText to the width and fills pages of maxLines lines, noting each page's index and the
 * content offset of its first line.
 */
package com.ixvirex.mjpet.widget.page;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一章的文字按画笔的字号和可用的宽高排成页
 */
public class TxtPaginator {

    /**
     * At most one of these is pulled back per line, so that line may overrun the width by one
     * glyph, and a second closing mark in a row can still open a line.
     */
    private static final String PUNCTUATION = "，。、；：？！,.;:?!”’）》」』…";

    /**
     * @param content     章节内容, 段落用 "\n" 分开
     * @param paint       画正文的画笔 (已设好字号)
     * @param width       一行可用的宽度
     * @param height      一页可用的高度
     * @param lineSpacing 行间距
     * @return 至少一页; 每行是内容的一段, 段落的最后一行以 "\n" 结尾, 空段落跳过
     */
    public static List<TxtPage> paginate(String content, Paint paint, int width, int height, int lineSpacing) {
        List<TxtPage> pages = new ArrayList<>();
        int lineHeight = Math.round(paint.getTextSize()) + lineSpacing;
        // The last line needs no spacing after it, hence height + lineSpacing: text size 48 with
        // spacing 24 gives lineHeight 72, and height 1000 gives 1024 / 72 = 14 lines; the minimum
        // of one keeps every page non-empty.
        int maxLines = Math.max(1, (height + lineSpacing) / lineHeight);

        List<String> lines = new ArrayList<>();
        int pageStart = 0;
        int pos = 0;
        int len = content == null ? 0 : content.length();
        while (pos < len) {
            int end = content.indexOf('\n', pos);
            if (end < 0) end = len;
            String para = content.substring(pos, end);
            // Drops the carriage return of CRLF text; offsets stay aligned because only the
            // paragraph's end changes.
            if (para.endsWith("\r")) para = para.substring(0, para.length() - 1);

            if (para.trim().length() > 0) {
                int i = 0;
                while (i < para.length()) {
                    int count = paint.breakText(para, i, para.length(), true, width, null);
                    // Forcing one character keeps the loop moving when a glyph is wider than the
                    // width, or when the width is 0 or less.
                    if (count <= 0) count = 1;
                    // 标点不放在行首, 挤进上一行
                    if (i + count < para.length() && PUNCTUATION.indexOf(para.charAt(i + count)) >= 0) count++;
                    // A new page starts here: pos + i is this line's offset in content.
                    if (lines.isEmpty()) pageStart = pos + i;
                    String line = para.substring(i, i + count);
                    i += count;
                    lines.add(i >= para.length() ? line + "\n" : line);
                    if (lines.size() == maxLines) {
                        pages.add(new TxtPage(pages.size(), pageStart, lines));
                        lines = new ArrayList<>();
                    }
                }
            }
            pos = end + 1;
        }
        // Adds the unfinished last page, or one empty page when nothing printable was found, so
        // callers can always use index 0.
        if (!lines.isEmpty() || pages.isEmpty()) {
            pages.add(new TxtPage(pages.size(), pageStart, lines));
        }
        return pages;
    }
}
