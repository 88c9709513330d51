/*
 * Holds one lazily created shared instance and passes a sex value to Utils.setUserInfo under a
 * fixed key.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Context;

import com.ixvirex.mjpet.utils.Utils;

public class BooksInit {

    private static volatile BooksInit instance = null;

    private BooksInit() {
    }

    public static BooksInit getInstance() {
        if (instance == null) {
            synchronized (BooksInit.class) {
                // Rechecked under the lock so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new BooksInit();
                }
            }
        }
        return instance;
    }

    // stores the user's sex under the "user_sex" key
    public void setUserInfo(Context context,String sex){
        Utils.setUserInfo(context,sex,"user_sex");
    }


}
