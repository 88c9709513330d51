/*
 * Static helpers that read and write book rows through the ContentResolver, and every one of them
 * targets the history content URI, not the bookself one. queryRecoAllData lists the rows newest
 * first by time, and queryRecoData checks whether a bookid is present. insertBookSelf adds a row
 * stamped with the current time, deleteBookSelf removes rows by bookid, and updateBookSelfChapter
 * rewrites the chapter and time. Every method but insertBookSelf logs exceptions and swallows
 * them.
 */
package com.ixvirex.mjpet.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixvirex.mjpet.model.bean.RecoBooksBean;

import java.util.LinkedList;
import java.util.List;

public class BookUtils {

    /**
     * Maps each history row onto a DataBean, looking up each column by name on every row, ordered
     * by time so the most recently stamped book comes first. If an exception is thrown while
     * reading, it is logged and the loop stops, so the list holds only the rows mapped before it.
     * The list is empty when the cursor is null or has no rows.
     */
    public static List<RecoBooksBean.DataBean> queryRecoAllData(Context ctx) {
        List<RecoBooksBean.DataBean> list = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(DefUtils.CONTENT_HISTORY_URI, null, null, null, "time DESC");
            if (cursor != null) {
                RecoBooksBean.DataBean data = null;
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        data = new RecoBooksBean.DataBean();
                        data.setAuthor(cursor.getString(cursor.getColumnIndex(DefUtils.BookColumns.author)));
                        data.setBrief(cursor.getString(cursor.getColumnIndex(DefUtils.BookColumns.brief)));
                        data.setCover(cursor.getString(cursor.getColumnIndex(DefUtils.BookColumns.cover)));
                        data.setId(cursor.getInt(cursor.getColumnIndex(DefUtils.BookColumns.bookid)));
                        data.setName(cursor.getString(cursor.getColumnIndex(DefUtils.BookColumns.name)));
                        data.setChapter(cursor.getInt(cursor.getColumnIndex(DefUtils.BookColumns.chapter)));
                        data.setType(cursor.getInt(cursor.getColumnIndex(DefUtils.BookColumns.type)));
                        // category and time exist only in BookSelfColumns, but both interfaces use
                        // the same strings for shared names, so mixing them reads the same table's
                        // columns.
                        data.setCategory_name(cursor.getString(cursor.getColumnIndex(DefUtils.BookSelfColumns.category)));
                        Log.d("txhlog1", "query cate=" +cursor.getString(cursor.getColumnIndex(DefUtils.BookSelfColumns.category)));
                        // time was stored as a millisecond long by insert or update, and getString
                        // hands it back as decimal text.
                        data.setCreate_time(cursor.getString(cursor.getColumnIndex(DefUtils.BookSelfColumns.time)));
                        list.add(data);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("txhlog", "queryRecoAllData err : " + e.toString());
        } finally {
            // Runs on every path, including the exception path, so the cursor is never left open.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns true when at least one history row has this bookid. It returns false when there is
     * none, when the cursor is null or when the query throws.
     */
    public static boolean queryRecoData(Context ctx, String bookid) {
        List<RecoBooksBean.DataBean> list = new LinkedList<>();
        Cursor cursor = null;
        try {
            cursor = ctx.getContentResolver().query(DefUtils.CONTENT_HISTORY_URI, null, DefUtils.BookColumns.bookid + "=?", new String[]{bookid}, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // Returning from inside try still runs finally, so the cursor is closed here
                    // too.
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e("txhlog", "queryRecoAllData err : " + e.toString());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Adds a row without checking for an existing one, so two calls for one book leave two rows
     * with that bookid. queryRecoData can check first. Exceptions from insert reach the caller.
     */
    public static void insertBookSelf(Context context, RecoBooksBean.DataBean data) {
        ContentValues cv = new ContentValues();
        cv.put(DefUtils.BookColumns.author, data.getAuthor());
        cv.put(DefUtils.BookColumns.brief, data.getBrief());
        cv.put(DefUtils.BookColumns.cover, data.getCover());
        cv.put(DefUtils.BookColumns.name, data.getName());
        cv.put(DefUtils.BookColumns.bookid, data.getId());
        cv.put(DefUtils.BookColumns.chapter, data.getChapter());
        // Always writes 0, the not-downloaded initial value, whatever type the bean carries.
        cv.put(DefUtils.BookColumns.type, 0);
        cv.put(DefUtils.BookSelfColumns.category, data.getCategory_name());
        Log.d("txhlog1", "insert cate=" +data.getCategory_name());
        // This millisecond stamp is what queryRecoAllData sorts on.
        cv.put(DefUtils.BookSelfColumns.time, System.currentTimeMillis());
        context.getContentResolver().insert(DefUtils.CONTENT_HISTORY_URI, cv);
    }

    /**
     * Removes every history row with this bookid, duplicates included. A failure is only logged.
     */
    public static void deleteBookSelf(Context context, String bookId) {
        try {
            context.getContentResolver().delete(DefUtils.CONTENT_HISTORY_URI, DefUtils.BookColumns.bookid + " = ? ", new String[]{bookId});
        } catch (Exception e) {
            Log.e("txhlog", "updateState err : " + e.toString());
        }
    }

    /**
     * Sets the chapter and refreshes time on each row with this bookid, which moves the book to
     * the front of queryRecoAllData's order. The chapter is put as text, and a bookid with no rows
     * changes nothing.
     */
    public static void updateBookSelfChapter(Context context, String chapter, String bookid) {
        try {
            ContentValues cv = new ContentValues();
            ContentResolver resolver = context.getContentResolver();
            cv.put(DefUtils.BookColumns.chapter, chapter);
            cv.put(DefUtils.BookSelfColumns.time, System.currentTimeMillis());
            resolver.update(DefUtils.CONTENT_HISTORY_URI, cv, DefUtils.BookColumns.bookid + " = ? ", new String[]{String.valueOf(bookid)});
        } catch (Exception e) {
            Log.e("txhlog", "updateState err : " + e.toString());
        }
    }
}
