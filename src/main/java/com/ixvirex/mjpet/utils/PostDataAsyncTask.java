/*
 * Works like its parent but sends a POST; the result handling in onPostExecute is inherited.
 */
package com.ixvirex.mjpet.utils;

import android.util.Log;

import com.ixvirex.mjpet.interfaces.DataCallback;

/**
 * POST json请求（params[0] 地址，params[1] json），结果在主线程回调
 */
public class PostDataAsyncTask extends GetDataAsyncTask {

    public PostDataAsyncTask(DataCallback callback) {
        super(callback);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // A missing params[1] throws an out-of-bounds exception, which is caught here, so the
            // callback gets callbackError.
            return Utils.performPostRequest(params[0], params[1]);
        } catch (Exception e) {
            Log.e("txhlog", "PostDataAsyncTask err=" + e.toString());
            return null;
        }
    }
}
