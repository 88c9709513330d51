package com.ixvirex.mjpet.db;

import android.net.Uri;

import com.ixvirex.mjpet.utils.Utils;

public final class DefUtils {

    /**
     * Copied from Utils when this class loads, and both URIs below are built from it then, so
     * assigning AUTHORITY later leaves them unchanged.
     */
    public static String AUTHORITY = Utils.AUTHORITY;
    public static final String DBNAME = "RLXS";
    /**
     * Raising this makes DataBaseHelper.onUpgrade drop and recreate both tables.
     */
    public static final int DBVESERION = 2;
    public static final String TABLE_HISTORY = "bookhistory";
    public static final String TABLE_BOOKSELF = "bookself";

    /**
     * 定义一些表的列名
     */
    public interface BookSelfColumns {
        String id                  = "id";
        String author              = "author";  //作者
        String brief               = "brief";  //描述
        String cover               = "cover";  //封面
        String bookid              = "bookid";  //id
        String type                   = "type";  // 是否已下载成功,初始为：未下载，0
        String name              = "name";  //小说名字
        String category              = "category";  //小说分类
        String chapter               = "chapter";  // 最后看到的章节
        String time                   = "time";  // 添加书籍时间
    }
    /**
     * 小说基本字段，字段名
     */
    public interface BookColumns {
        String id                  = "id";
        String author              = "author";  //作者
        String brief               = "brief";  //描述
        String cover               = "cover";  //封面
        String bookid              = "bookid";  //id
        String type                   = "type";  // 是否已下载成功,初始为：未下载，0
        String name              = "name";  //小说名字
        String chapter               = "chapter";  // 最后看到的章节
    }

    // 书籍数据库表的URI
    public static final Uri CONTENT_BOOKSELF_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_BOOKSELF);
    // 书籍历史数据库表的URI
    public static final Uri CONTENT_HISTORY_URI = Uri.parse("content://" + AUTHORITY
            + "/" + TABLE_HISTORY);

}
