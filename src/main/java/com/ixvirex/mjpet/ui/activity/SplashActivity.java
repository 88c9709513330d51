/*
 * Shows the splash layout and starts MainActivity one second later through a main-thread Handler.
 * It publishes itself in a static field so another screen can reach it, and on destroy it drops
 * the pending start and clears that field.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.ixvirex.mjpet.R;

/**
 * 启动页: shows the splash, then opens MainActivity (MainActivity finishes it).
 */
public class SplashActivity extends Activity {

    /**
     * Cleared in onDestroy only while it still points at this instance.
     */
    public static SplashActivity instance;

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_splash);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
    }
}
