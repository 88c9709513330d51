/*
 * Lazily created singleton over one private SharedPreferences file, which is opened through the
 * application context on every call. Reads fall back to defaults, and writes use apply, so they
 * are saved in the background.
 */
package com.ixvirex.mjpet.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvirex.mjpet.MyApplication;

public class SharedPreUtils {

    private static final String SHARED_NAME = "mjpet_pref";
    /**
     * Volatile, so the double-checked lazy creation below publishes a fully built instance to
     * other threads.
     */
    private static volatile SharedPreUtils sInstance;

    private SharedPreUtils() {
    }

    public static SharedPreUtils getInstance() {
        if (sInstance == null) {
            synchronized (SharedPreUtils.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreUtils();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy at once, so a following get sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
