/*
 * Receives WeChat's reply to a login request and turns it into user data. handleIntent feeds
 * onResp; a successful auth code is exchanged at WXURL for an access_token and openid; that pair
 * fetches the user's profile; and the result goes to LoginActivity as extras. The two HTTP steps
 * run one after the other, the second started from the first one's success callback. Each cancel,
 * error reply, incomplete reply or request failure handled here ends at finish().
 */
package com.ixvirex.mjpet.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixvirex.mjpet.MyApplication;
import com.ixvirex.mjpet.interfaces.DataCallback;
import com.ixvirex.mjpet.ui.activity.LoginActivity;
import com.ixvirex.mjpet.utils.GetDataAsyncTask;
import com.ixvirex.mjpet.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.concurrent.Executors;

/**
 * 微信回调: WeChat starts this activity with its answer to the auth request.
 * code -> access_token/openid -> user info -> back to LoginActivity (onNewIntent), which calls thirdLogin.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "txhlog";
    private static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String APP_SECRET = "WX_APP_SECRET_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent carries no WeChat message, and the activity
        // then closes without showing anything.
        if (!MyApplication.mWXapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest delivery when this activity instance is
        // reused.
        setIntent(intent);
        if (!MyApplication.mWXapi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "WXEntryActivity onResp errCode=" + resp.errCode);
        // Only an auth reply with ERR_OK goes on; any other reply type, even a successful one,
        // ends here.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) resp).code);
        } else {
            // 取消、拒绝或出错
            finish();
        }
    }

    private void getAccessToken(String code) {
        String url = Utils.WXURL + "/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code";
        new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String data) {
                // Gson gives null for empty input, which getString turns into missing fields;
                // WeChat error replies carry errcode and errmsg in place of these fields, so they
                // fail the check below.
                JsonObject root = new Gson().fromJson(data, JsonObject.class);
                String accessToken = getString(root, "access_token");
                String openid = getString(root, "openid");
                if (accessToken == null || openid == null) {
                    Log.i(TAG, "access_token failed " + data);
                    finish();
                    return;
                }
                getUserInfo(accessToken, openid);
            }

            @Override
            public void callbackError() {
                finish();
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(), url);
    }

    private void getUserInfo(String accessToken, String openid) {
        String url = Utils.WXURL + "/sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
        new GetDataAsyncTask(new DataCallback() {
            @Override
            public void callbackBookBean(String data) {
                JsonObject root = new Gson().fromJson(data, JsonObject.class);
                String openid = getString(root, "openid");
                if (openid == null) {
                    Log.i(TAG, "userinfo failed " + data);
                    finish();
                    return;
                }
                Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                intent.putExtra(LoginActivity.EXTRA_OPENID, openid);
                // unionid, nickname and headimgurl may be absent, and those extras are then null.
                intent.putExtra(LoginActivity.EXTRA_WECHAT_ID, getString(root, "unionid"));
                intent.putExtra(LoginActivity.EXTRA_NICKNAME, getString(root, "nickname"));
                intent.putExtra(LoginActivity.EXTRA_AVATAR, getString(root, "headimgurl"));
                intent.putExtra(LoginActivity.IS_LOGOUT, 0);
                startActivity(intent);
                // Finishing after startActivity keeps this screen off the back stack.
                finish();
            }

            @Override
            public void callbackError() {
                finish();
            }
        }).executeOnExecutor(Executors.newCachedThreadPool(), url);
    }

    /**
     * Gives null for a null root, a missing key or JSON null; otherwise it gives the value's
     * string form, so a number 0 comes back as "0".
     */
    private static String getString(JsonObject root, String key) {
        if (root == null) {
            return null;
        }
        JsonElement element = root.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
