/*
 * Shows a login screen that offers a cancel button, a login button that sends a SendAuth request
 * through MyApplication.mWXapi, and privacy text with two clickable links. The result is expected
 * back as a new intent carrying the EXTRA_ values, and onNewIntent passes them to thirdLogin.
 * thirdLogin posts them as JSON through RemoteRepository, saves the returned token and user info
 * on a 200 status, and closes the screen. The current RxJava subscription is held in one field so
 * that it can be disposed when the request ends or the activity is destroyed.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvirex.mjpet.MyApplication;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.UserInfoBean;
import com.ixvirex.mjpet.model.bean.packages.UserInfoPackage;
import com.ixvirex.mjpet.model.remote.RemoteRepository;
import com.ixvirex.mjpet.utils.SharedPreUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra keys that onNewIntent reads to build the login request.
     */
    public static final String EXTRA_OPENID = "EXTRA_OPENID";
    public static final String EXTRA_WECHAT_ID = "EXTRA_WECHAT_ID";
    public static final String EXTRA_NICKNAME = "EXTRA_NICKNAME";
    public static final String EXTRA_AVATAR = "EXTRA_AVATAR";
    /**
     * Nonzero under this key marks an intent that should not trigger a login; absence reads as 0
     * and logs in.
     */
    public static final String IS_LOGOUT = "is_logout";
    private static final String TAG = "yy";
    private TextView cancel;
    private ImageView imgWechat;
    private TextView tv_privacy_tips;
    /**
     * Set in onSubscribe so onDestroy can cancel a request still in flight.
     */
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        cancel = findViewById(R.id.cancel);
        tv_privacy_tips = findViewById(R.id.tv_privacy_tips);
        imgWechat = findViewById(R.id.image_wechat);
        cancel.setOnClickListener(this);
        imgWechat.setOnClickListener(this);

        initPrivacyTips();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        int isLogout = intent.getIntExtra(IS_LOGOUT, 0);

        if (isLogout==0) {
            // The login type is always passed as 1 from this path.
            thirdLogin(intent.getStringExtra(EXTRA_OPENID), intent.getStringExtra(EXTRA_WECHAT_ID), intent.getStringExtra(EXTRA_NICKNAME), 1, intent.getStringExtra(EXTRA_AVATAR));
        }
    }

    private void initPrivacyTips() {
        String privacy_tips = getResources().getString(R.string.privacy_login_tips);
        String privacy_tips_key1 = getResources().getString(R.string.privacy_login_tips_key1);
        String privacy_tips_key2 = getResources().getString(R.string.privacy_login_tips_key2);
        // Both keys must occur in the tip text; indexOf returns -1 otherwise, and setSpan rejects
        // a negative start. For example, a tip "Read A and B" with key1 "A" gives the range 5 to
        // 6.
        int startIndex1 = privacy_tips.indexOf(privacy_tips_key1);
        int startIndex2 = privacy_tips.indexOf(privacy_tips_key2);

        SpannableString spannableString = new SpannableString(privacy_tips);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorOrange)), startIndex1, startIndex1 + privacy_tips_key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorOrange)), startIndex2, startIndex2 + privacy_tips_key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The size 16 is taken in dip because the second argument is true, so it scales with
        // screen density.
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), startIndex1, startIndex1 + privacy_tips_key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), startIndex2, startIndex2 + privacy_tips_key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The first key opens TermsActivity and the second opens PrivacyPolicyActivity; clearing
        // the underline keeps the links styled only by the orange colour.
        spannableString.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, TermsActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startIndex1, startIndex1 + privacy_tips_key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, startIndex2, startIndex2 + privacy_tips_key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tv_privacy_tips.setHighlightColor(android.graphics.Color.TRANSPARENT); // 设置点击后的颜色为透明，否则会一直出现高亮
        // Without LinkMovementMethod, taps on the text would not be delivered to the
        // ClickableSpans.
        tv_privacy_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_tips.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.image_wechat:
                wxLogin();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void wxLogin() {
        // Returns early with a toast when the client app is missing, since the request could not
        // be handled.
        if (!MyApplication.mWXapi.isWXAppInstalled()) {
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for profile access, and the state string is carried with
        // the request so the response can be matched to it.
        req.scope = "snsapi_userinfo";
        req.state = "skit_wx_login";
        MyApplication.mWXapi.sendReq(req);
    }

    private void thirdLogin(String openid, String wechat_openid, String nickname, int type, String avatar) {
        // Builds the five-field request body; a JSONException is only printed, leaving any fields
        // already added.
        JSONObject root = new JSONObject();
        try {
            root.put("openid", openid);
            root.put("wechat_openid", wechat_openid);
            root.put("nickname", nickname);
            root.put("type", type);
            root.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(TAG, "thirdLogin root=" + root);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), root.toString());
        // The network call runs on the io scheduler and results come back on the main thread,
        // where the toasts and finish() must run.
        RemoteRepository.getInstance().thirdLogin(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UserInfoPackage>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(UserInfoPackage value) {
                        Log.i(TAG, "thirdLogin value=" + value.toString());
                        if (value.getStatus() == 200) {
                            UserInfoBean data = value.getData();
                            Log.i(TAG, "thirdLogin success");
                            // The token and the user data's toString form are stored under fixed
                            // keys, so other code reads them by these same names.
                            SharedPreUtils.getInstance().putString("KEY_TOKEN", data.getToken());
                            SharedPreUtils.getInstance().putString("KEY_USER_INFO", data.toString());
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
                        }
                        // Disposed after either outcome so the finished subscription is not kept
                        // in the field.
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "thirdLogin onError e=" + e.toString());
                        Toast.makeText(LoginActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
                        disposable.dispose();
                    }
                });
    }
}
