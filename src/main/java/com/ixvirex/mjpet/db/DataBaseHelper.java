/*
 * Creates and upgrades the SQLite database whose name and version come from DefUtils. It holds a
 * bookself table and a bookhistory table, both with columns named by DefUtils.BookSelfColumns. The
 * history table has the bookself layout plus category text and time timestamp columns, and these
 * are the columns BookUtils reads and writes. An upgrade drops both tables and rebuilds them
 * through onCreate, so stored rows are lost whenever the version is raised.
 */
package com.ixvirex.mjpet.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper {

    Context mContext;
    public DataBaseHelper(Context context) {
        super(context, DefUtils.DBNAME, null, DefUtils.DBVESERION);
        mContext = context;
    }

    //创建表
    public static final String CREATE_BOOKSELF_TABLE_SQL = "create table " + DefUtils.TABLE_BOOKSELF + "("
            + DefUtils.BookSelfColumns.id + " integer primary key,"
            + DefUtils.BookSelfColumns.author + " text,"
            + DefUtils.BookSelfColumns.brief + " text,"
            + DefUtils.BookSelfColumns.cover + " text,"
            + DefUtils.BookSelfColumns.bookid + " integer,"
            + DefUtils.BookSelfColumns.type + " integer,"
            + DefUtils.BookSelfColumns.name + " text,"
            + DefUtils.BookSelfColumns.chapter + " integer)";

    /**
     * id is an integer primary key, so SQLite fills it when an insert leaves it out. bookid has no
     * unique constraint, which is why repeated inserts of one book are all kept.
     */
    public static final String CREATE_HISTORY_TABLE_SQL = "create table " + DefUtils.TABLE_HISTORY + "("
            + DefUtils.BookSelfColumns.id + " integer primary key,"
            + DefUtils.BookSelfColumns.author + " text,"
            + DefUtils.BookSelfColumns.brief + " text,"
            + DefUtils.BookSelfColumns.cover + " text,"
            + DefUtils.BookSelfColumns.bookid + " integer,"
            + DefUtils.BookSelfColumns.type + " integer,"
            + DefUtils.BookSelfColumns.name + " text,"
            + DefUtils.BookSelfColumns.category + " text,"
            + DefUtils.BookSelfColumns.time + " timestamp,"
            + DefUtils.BookSelfColumns.chapter + " integer)";

    private String DROPTABLE_BOOKSELF = "DROP TABLE IF EXISTS " + DefUtils.TABLE_BOOKSELF + ";";
    private String DROPTABLE_HISTORY = "DROP TABLE IF EXISTS " + DefUtils.TABLE_HISTORY + ";";

    /**
     * An SQLException from either statement is swallowed without logging. If the first statement
     * fails, the second is skipped and the database opens without its tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        try {
            db.execSQL(CREATE_BOOKSELF_TABLE_SQL);
            db.execSQL(CREATE_HISTORY_TABLE_SQL);
        } catch (SQLException e) {
        }

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Nothing is dropped unless the version goes up, as from 1 to 2.
        if (newVersion <= oldVersion){
            return;
        }

        //先删除老表
        try {
            // IF EXISTS keeps the drop from failing when a table is absent. Any failure here or in
            // the rebuild is only logged, which can leave the tables missing.
            db.execSQL(DROPTABLE_BOOKSELF);
            db.execSQL(DROPTABLE_HISTORY);
            //创建新表
            onCreate(db);
        }catch (Exception e){
            Log.d("txhlog", ":onUpgrade err :" + e.toString());
        }
    }
}
