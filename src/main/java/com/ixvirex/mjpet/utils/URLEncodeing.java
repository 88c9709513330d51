/*
 * Percent-encodes text as UTF-8 for a URL path: the '+' that URLEncoder writes for a space becomes
 * %20, and null, empty input or an encoding failure all give an empty string.
 */
package com.ixvirex.mjpet.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLEncodeing {

    //编码后用在路径中，空格为%20
    public static String toURLEncoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }
        try {
            return URLEncoder.encode(paramString, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            Log.e("txhlog", "toURLEncoded err=" + e.toString());
            return "";
        }
    }
}
