/*
 * Blocking HTTP GET and Gson parsing helpers that log failures and return fallback values instead
 * of throwing.
 */
package com.ixvirex.mjpet.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.ixvirex.mjpet.model.bean.AllBookBean;
import com.ixvirex.mjpet.model.bean.HotSearchBean;
import com.ixvirex.mjpet.model.bean.SearchBean;

public class DataUtils {

    //同步GET，失败返回""
    public static String sendJsonGet(String url) {
        try {
            return Utils.performGetRequest(url);
        } catch (Exception e) {
            Log.e("txhlog", "sendJsonGet err=" + e.toString());
            return "";
        }
    }

    /**
     * Each public parser only picks the target class for parse.
     */
    public static AllBookBean parseAllBookBeanInfo(String json) {
        return parse(json, AllBookBean.class);
    }

    public static HotSearchBean parseHotSearchInfo(String json) {
        return parse(json, HotSearchBean.class);
    }

    public static SearchBean parseSearchInfo(String json) {
        return parse(json, SearchBean.class);
    }

    /**
     * Any parse exception, such as malformed JSON, yields null, so callers of every parser have to
     * handle null.
     */
    private static <T> T parse(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            Log.e("txhlog", "parse err=" + e.toString());
            return null;
        }
    }
}
