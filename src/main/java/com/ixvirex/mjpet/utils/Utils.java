/*
 * Gathers static helpers the app shares: endpoint path constants joined onto BASEURL (which a
 * system property can override, as it can WXURL), preference storage, screen-unit conversion, a
 * spin animation, download enqueueing and blocking HTTP. All four preference helpers go through
 * the one private file named by PREF_NAME, so string and boolean entries share a key space.
 * performGetRequest and performPostRequest both pass to performRequest, which blocks until the
 * whole body is read, so they must be called off Android's main thread.
 */
package com.ixvirex.mjpet.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.ixvirex.mjpet.model.bean.BottomAdInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

    //服务器地址（唯一的地址设置）
    public static String BASEURL = System.getProperty("mjpet.server", "http://127.0.0.1:8080");
    public static String CUSTOMURL = "/api";
    //微信开放平台接口地址
    public static String WXURL = System.getProperty("mjpet.wxapi", "http://127.0.0.1:8080");

    public static String AUTHORITY = "com.ixvirex.mjpet.booksprovider";
    public static String BOOKSELF_INIT_KEY = "bookself_init";

    public static String BANNERURL = "/banner/";
    public static String ICONURL = "/icon/";
    public static String INDEXURL = "/index/";
    public static String SMALLBUOYURL = "/buoy/";
    public static String RANDOMURL = "/random";
    /**
     * Unlike the entries that open with a slash, this one and the next three need a '/' added when
     * joined to CUSTOMURL, or the path runs together as /apibookself/.
     */
    public static String BOOKSELFRECOURL = "bookself/";
    public static String BOOKINFOURL = "book/info/";
    public static String BOOKRELATEDURL = "book/related/";
    public static String BOOKRCATALOGDURL = "book/catalog/";
    public static String HOTSEARCH = "/hotsearch/";
    public static String SEARCH = "/search/";
    public static String CATEGORY_LIST = "/category/list/";
    public static String CONFIGURL = "/category/config/";
    public static String CATEGORYURL = "/category/";
    public static String MODULEURL = "/module/";
    public static String RANKURL = "/rank/";
    public static String COMPLETEURL = "/complete/";
    public static String UNCOMPLETEURL = "/serial/";
    public static String SHORTURL = "/short/";
    public static String MOREURL = "/more/";

    private static final String TAG = "txhlog";
    /**
     * Keys are untyped across the helpers below: writing a key with setBookState and reading it
     * with getUserInfo, or the reverse, makes SharedPreferences throw ClassCastException.
     */
    private static final String PREF_NAME = "books_config";

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5
        // = 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String getUserInfo(Context context, String key) {
        // An absent key reads as an empty string, never null.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    //注意参数顺序：值在前，key在后
    public static void setUserInfo(Context context, String value, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate getUserInfo already sees the new value.
        editor.apply();
    }

    //默认true：第一次进入时初始化书架
    public static boolean getBookState(Context context, String key) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void setBookState(Context context, boolean value, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and a missing service is
        // treated the same way, so both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    //换一批：图标转一圈
    public static void roAnimation(View view) {
        // Pivots on the view's own centre (0.5 of its width and height) for one linear 360° turn
        // in 500 ms, with no repeat.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    //下载推广应用
    public static void downLoad(BottomAdInfo.DataBean data, Context context) {
        Uri uri = Uri.parse(data.getSrc());
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The last path segment of the source URL becomes the file name in the public Downloads
        // folder, and the notification stays after the download completes.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }

    //同步GET，失败时抛异常
    public static String performGetRequest(String url) throws IOException {
        // A null body is what makes performRequest use GET instead of POST.
        return performRequest(url, null);
    }

    //同步POST json，失败时抛异常
    public static String performPostRequest(String url, String json) throws IOException {
        return performRequest(url, json);
    }

    /**
     * Any status other than 200, including other 2xx codes such as 204, throws IOException
     * carrying the code and URL; on success the body is read in 4 KB chunks and decoded as UTF-8.
     * Connect and read each time out after 10 s.
     */
    private static String performRequest(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (json != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                // The body must be written and closed before getResponseCode, which is what sends
                // the request and waits for the reply.
                OutputStream os = conn.getOutputStream();
                os.write(json.getBytes("UTF-8"));
                os.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code + " " + url);
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            is.close();
            return bos.toString("UTF-8");
        } finally {
            // Runs on success and on every thrown IOException, releasing the connection either
            // way.
            conn.disconnect();
        }
    }
}
