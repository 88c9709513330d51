/*
 * ContentProvider exposing the bookshelf and reading-history tables of DataBaseHelper's database.
 * Each URI is matched to a code, the code picks the table, and the operation runs on a writable
 * database from the helper created in onCreate. Each insert, update and delete notifies observers,
 * and query cursors register on their URI so they learn of later changes.
 */
package com.ixvirex.mjpet.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

public class BookProvider extends ContentProvider {

    /**
     * MIME prefixes; getType appends the table name to them, list form for the plain path and item
     * form for the path with an id.
     */
    public static final String SELECT_ALL = "vnd.android.cursor.dir/vnd.";
    public static final String SELECT_SINGLE = "vnd.android.cursor.item/vnd.";
    public static final int BOOKSELF_CODE = 62;
    public static final int BOOKSELF_ID_CODE = 63;
    public static final int HISTORY_CODE = 66;
    public static final int HISTORY_ID_CODE = 67;
    String TAG = "UI_UninstallAppProvider";
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // "#" matches only a numeric last segment, so "bookself/12" gives BOOKSELF_ID_CODE while
        // "bookself/abc" gives NO_MATCH.
        sUriMatcher.addURI(DefUtils.AUTHORITY, "bookself" , BOOKSELF_CODE);
        sUriMatcher.addURI(DefUtils.AUTHORITY, "bookself" + "/#", BOOKSELF_ID_CODE);
        sUriMatcher.addURI(DefUtils.AUTHORITY, "bookhistory" , HISTORY_CODE);
        sUriMatcher.addURI(DefUtils.AUTHORITY, "bookhistory" + "/#", HISTORY_ID_CODE);
    }

    @Override
    public String getType(Uri uri) {
        int code = sUriMatcher.match(uri);
        switch (code) {
            case BOOKSELF_CODE:
                return SELECT_ALL + DefUtils.TABLE_BOOKSELF;
            case BOOKSELF_ID_CODE:
                return SELECT_SINGLE + DefUtils.TABLE_BOOKSELF;
            case HISTORY_CODE:
                return SELECT_ALL + DefUtils.TABLE_HISTORY;
            case HISTORY_ID_CODE:
                return SELECT_SINGLE + DefUtils.TABLE_HISTORY;
            // Unmatched URIs are logged and get an empty type rather than null.
            default:
                Log.e("txhlog", " getType(Uri uri) UNKNOW uri:" + uri);
                return "";
        }
    }

    /**
     * List and single-row codes share a table, so the id in the path does not narrow rows; only
     * the caller's selection does. Unknown codes give null.
     */
    private String tableFromMatch(int code) {
        String table = null;
        switch (code) {
            case BOOKSELF_CODE:
            case BOOKSELF_ID_CODE:
                table = DefUtils.TABLE_BOOKSELF;
                break;
            case HISTORY_CODE:
            case HISTORY_ID_CODE:
                table = DefUtils.TABLE_HISTORY;
                break;
            default:
                Log.e("txhlog", " tableFromMatch() UNKNOW code:" + code);
                break;
        }
        return table;
    }

    private SQLiteOpenHelper mOpenHelper = null;
    private SQLiteDatabase db = null;

    private SQLiteDatabase getWritableDatabase() {
        return mOpenHelper.getWritableDatabase();
    }

    @Override
    public boolean onCreate() {
        mOpenHelper = new DataBaseHelper(getContext());
        // AUTHORITY is rewritten from the package name here, so its value depends on which app
        // package hosts the provider.
        DefUtils.AUTHORITY = getContext().getPackageName() + ".booksprovider";
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        db = getWritableDatabase();
        int code = sUriMatcher.match(uri);
        String tablename = tableFromMatch(code);
        long rawId = db.insert(tablename, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a result:
        // row 5 inserted via the bookself URI returns and notifies that URI with "/5" appended;
        // otherwise null is returned and nothing is notified.
        if (rawId > 0) {
            Uri rawUri = ContentUris.withAppendedId(uri, rawId);
            getContext().getContentResolver().notifyChange(rawUri, null);
            return rawUri;
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        db = getWritableDatabase();
        int code = sUriMatcher.match(uri);
        String tablename = tableFromMatch(code);
        int res = db.delete(tablename, selection, selectionArgs);
        // Observers are notified even when res is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return res;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        long startTime = System.currentTimeMillis();
        db = getWritableDatabase();
        int code = sUriMatcher.match(uri);
        String tablename = tableFromMatch(code);
        int res = db.update(tablename, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        long endTime = System.currentTimeMillis();
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        db = getWritableDatabase();
        int code = sUriMatcher.match(uri);
        String table = tableFromMatch(code);
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);        // 查询结果
        // 设置内容改变监听
        if (cursor != null ) {
            // Cursor notification also covers descendant URIs, so the row URI notified by insert
            // reaches cursors queried on the table URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri); // 通知监听内容提供者的数据更新
        }
        // 返回结果
        return cursor;
    }
}
