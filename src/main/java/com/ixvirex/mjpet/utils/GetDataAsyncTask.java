/*
 * Runs a GET for the URL in params[0] in the background and delivers the response body to a
 * DataCallback on the main thread.
 */
package com.ixvirex.mjpet.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixvirex.mjpet.interfaces.DataCallback;

/**
 * GET请求，结果在主线程回调
 */
public class GetDataAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * Called from onPostExecute without a null check, so it has to be set.
     */
    private DataCallback mCallback;

    public GetDataAsyncTask(DataCallback callback) {
        mCallback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return Utils.performGetRequest(params[0]);
        } catch (Exception e) {
            Log.e("txhlog", "GetDataAsyncTask err=" + e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null result from a caught exception and an empty body both count as errors.
        if (!TextUtils.isEmpty(result)) {
            mCallback.callbackBookBean(result);
        } else {
            mCallback.callbackError();
        }
    }
}
