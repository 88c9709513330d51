/*
 * Stores reading records as one JSON array under a single SharedPreferences key, newest first.
 * Each public call reloads the whole list, changes it in memory and writes it back, and the
 * methods are synchronized on the one shared instance so these read-modify-write cycles do not
 * interleave. getInstance must run before any other call, since it supplies the Context every
 * access uses.
 */
package com.ixvirex.mjpet.model.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvirex.mjpet.model.bean.BookRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读记录：以json列表保存在SharedPreferences中，最新的在前
 */
public class BookRepository {

    private static final String PREF_NAME = "book_record";
    private static final String KEY_RECORDS = "records";
    /**
     * Lazily created singleton, volatile so the double-checked creation publishes a fully built
     * object.
     */
    private static volatile BookRepository sInstance;

    /**
     * Replaced on every getInstance call, volatile so other threads see the latest value.
     */
    private volatile Context mContext;
    private Gson mGson = new Gson();

    private BookRepository() {
    }

    public static BookRepository getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BookRepository.class) {
                if (sInstance == null) {
                    sInstance = new BookRepository();
                }
            }
        }
        //总是用当前的Application
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    private SharedPreferences sp() {
        // Looked up on each access instead of cached, so it always uses the most recently stored
        // Context.
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private List<BookRecordBean> load() {
        // Parses the whole stored array; a stored value that parses to null makes load return a
        // new empty list.
        List<BookRecordBean> list = mGson.fromJson(sp().getString(KEY_RECORDS, ""),
                new TypeToken<ArrayList<BookRecordBean>>() {
                }.getType());
        return list == null ? new ArrayList<BookRecordBean>() : list;
    }

    private void save(List<BookRecordBean> list) {
        // apply writes asynchronously, so the method returns before the write reaches disk.
        sp().edit().putString(KEY_RECORDS, mGson.toJson(list)).apply();
    }

    //保存阅读记录（同一本书覆盖旧记录，放到最前）
    public synchronized void saveBookRecord(BookRecordBean record) {
        List<BookRecordBean> list = load();
        // Removes every older record of the same book before inserting, so each book appears at
        // most once; for stored [B2, B1], saving B1 gives [B1, B2].
        removeById(list, record.getBookId());
        // The time is overwritten here, so any time set by the caller is replaced.
        record.setTime(System.currentTimeMillis());
        list.add(0, record);
        save(list);
    }

    public synchronized BookRecordBean getBookRecord(int bookId) {
        // The first match is the newest because records are kept newest first; returns null when
        // the book has none.
        for (BookRecordBean bean : load()) {
            if (bean.getBookId() == bookId) {
                return bean;
            }
        }
        return null;
    }

    //全部阅读记录，最新的在前
    public synchronized List<BookRecordBean> getAllBookReacord() {
        // Returns a freshly parsed list, so changing it does not touch storage until a save.
        return load();
    }

    public synchronized void deleteBookRecord(int bookId) {
        List<BookRecordBean> list = load();
        removeById(list, bookId);
        save(list);
    }

    public synchronized void clearBookRecord() {
        // Removing the key rather than writing an empty array still makes the next load return an
        // empty list.
        sp().edit().remove(KEY_RECORDS).apply();
    }

    private void removeById(List<BookRecordBean> list, int bookId) {
        // Walks backwards so removing an entry does not shift the indexes still to be visited,
        // which lets every duplicate be removed in one pass.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getBookId() == bookId) {
                list.remove(i);
            }
        }
    }
}
