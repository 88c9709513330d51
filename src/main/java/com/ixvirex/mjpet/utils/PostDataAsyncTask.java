package com.ixvirex.mjpet.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ixvirex.mjpet.interfaces.DataCallback;

/**
 * POST json请求（params[0] 地址，params[1] json），结果在主线程回调
 */
public class PostDataAsyncTask extends AsyncTask<String, Void, String> {

    private DataCallback mCallback;

    public PostDataAsyncTask(DataCallback callback) {
        mCallback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return Utils.performPostRequest(params[0], params[1]);
        } catch (Exception e) {
            Log.e("txhlog", "PostDataAsyncTask err=" + e.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!TextUtils.isEmpty(result)) {
            mCallback.callbackBookBean(result);
        } else {
            mCallback.callbackError();
        }
    }
}
