/*
 * Caches chapter text as UTF-8 files under the app cache directory, with one folder per book.
 * Saving writes a temp file and then renames it, and reading returns the whole file as a string. A
 * chapter counts as cached as soon as its file exists.
 */
package com.ixvirex.mjpet.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 章节内容的本地缓存: cacheDir/book_cache/{bookId}/{chapterId}.txt
 */
public class BookManager {

    private static final String TAG = "txhlog";

    private static File getChapterFile(Context context, long bookId, long chapterId) {
        // Book 12, chapter 345 maps to book_cache/12/345.txt, which is written first as
        // 345.txt.tmp.
        File dir = new File(context.getCacheDir(), "book_cache" + File.separator + bookId);
        return new File(dir, chapterId + ".txt");
    }

    /**
     * Answered from file existence alone, without opening the file.
     */
    public static boolean isChapterCached(Context context, long bookId, long chapterId, String title) {
        return getChapterFile(context, bookId, chapterId).exists();
    }

    public static void saveChapterInfo(Context context, long bookId, long chapterId, String content) throws IOException {
        File file = getChapterFile(context, bookId, chapterId);
        file.getParentFile().mkdirs();
        // 先写临时文件, 写完再改名, 免得留下半个章节
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            // Null content is stored as an empty file, which still counts as cached.
            out.write((content == null ? "" : content).getBytes("UTF-8"));
        } finally {
            out.close();
        }
        // If the rename fails, the temp file stays and the chapter is not cached.
        if (!tmp.renameTo(file)) {
            throw new IOException("rename failed: " + file);
        }
    }

    // 没有缓存时返回 null
    public static String getChapterInfo(Context context, long bookId, long chapterId) {
        File file = getChapterFile(context, bookId, chapterId);
        if (!file.exists()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The whole file is buffered before decoding, so multi-byte characters split across
            // reads still decode correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "getChapterInfo err : " + e.toString());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "close err : " + e.toString());
                }
            }
        }
    }
}
