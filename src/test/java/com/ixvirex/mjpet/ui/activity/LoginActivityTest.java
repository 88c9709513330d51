/*
 * Drives the login screen in Robolectric against the local test server. A WeChat auth response is
 * built by hand and given to WXEntryActivity, whose forwarded intent is then delivered to the
 * running LoginActivity; the stored token and the user screen are checked afterwards. Other tests
 * cover the missing-WeChat toast, the privacy links in the tips text, cancel, and failed or
 * refused answers that must leave preferences empty. setUp starts the server before building the
 * activity, so each test begins with a LoginActivity already created, started and resumed.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.TestServer;
import com.ixvirex.mjpet.utils.SharedPreUtils;
import com.ixvirex.mjpet.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Controller for the LoginActivity built in setUp; tests use it to deliver new intents the way
     * the system does for a singleTask activity that is already open.
     */
    private ActivityController<LoginActivity> login;

    @Before
    public void setUp() {
        TestServer.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup();
    }

    @Test
    public void weChatAnswerLogsInAndUserInfoShowsTheUser() throws Exception {
        // ERR_OK with a code makes WXEntryActivity use the test server, then start LoginActivity
        // with the result and finish.
        WXEntryActivity wx = answer(BaseResp.ErrCode.ERR_OK, "code42");
        TestServer.waitFor(() -> wx.isFinishing());
        Intent back = shadowOf(wx).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // singleTask: WeChat's answer reaches the open LoginActivity's onNewIntent
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, wx.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // Delivers the forwarded intent to the same instance instead of creating a new activity,
        // matching the launch mode asserted above.
        login.newIntent(back);
        TestServer.waitFor(() -> login.get().isFinishing());
        // A non-empty token shows the login answer was stored; failedAnswersStoreNothing checks
        // the opposite case.
        assertFalse(SharedPreUtils.getInstance().getString("KEY_TOKEN").isEmpty());

        // Built after login, so it shows the user saved by the steps above; its nickname must
        // equal the extra that LoginActivity received.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        String nickname = ((TextView) info.findViewById(R.id.name)).getText().toString();
        assertTrue(nickname.startsWith("微信用户"));
        assertEquals(back.getStringExtra(LoginActivity.EXTRA_NICKNAME), nickname);
        ImageView avatar = info.findViewById(R.id.avatar_image);
        // The avatar arrives asynchronously, so the test waits for a drawable instead of asserting
        // at once.
        TestServer.waitFor(() -> avatar.getDrawable() != null);
    }

    @Test
    public void noWeChatPrivacyLinksAndCancel() {
        LoginActivity a = login.get();
        // The Robolectric environment has no WeChat client, so tapping WeChat login shows the
        // not-installed toast.
        a.findViewById(R.id.image_wechat).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        TextView tips = a.findViewById(R.id.tv_privacy_tips);
        assertLink(a, tips, R.string.privacy_login_tips_key1, TermsActivity.class);
        assertLink(a, tips, R.string.privacy_login_tips_key2, PrivacyPolicyActivity.class);
        a.findViewById(R.id.cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedAnswersStoreNothing() {
        // A cancelled answer finishes at once and starts nothing, so no wait is needed here.
        WXEntryActivity cancelled = answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());
        WXEntryActivity refused = answer(BaseResp.ErrCode.ERR_OK, ""); // WeChat refuses the code
        // An empty code still goes through a server round trip, so finishing is awaited; the
        // refused exchange starts no activity.
        TestServer.waitFor(() -> refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
        login.newIntent(new Intent()); // thirdLogin without openid: the server answers status 400
        // Nothing signals that the failed request is over, so the test idles a fixed 1.5 s before
        // checking that both keys are still empty.
        long end = System.currentTimeMillis() + 1500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("", SharedPreUtils.getInstance().getString("KEY_TOKEN"));
        assertEquals("", SharedPreUtils.getInstance().getString("KEY_USER_INFO"));
    }

    /** WeChat's answer to the auth request, as WeChat starts WXEntryActivity with it. */
    private WXEntryActivity answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes errCode and code into the extras under the SDK's own keys.
        resp.toBundle(extras);
        // The extras name WeChat's package and content, and the checksum is computed over the same
        // three values placed in the extras beside it.
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://")
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a("weixin://", 1, "com.tencent.mm"));
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    /**
     * Finds the ClickableSpan over the key text inside the tips and requires exactly one. It then
     * clicks that span and checks that the next started activity is the expected screen.
     */
    private void assertLink(Activity from, TextView tips, int key, Class<?> screen) {
        String k = from.getString(key);
        int i = tips.getText().toString().indexOf(k);
        ClickableSpan[] spans = ((Spanned) tips.getText()).getSpans(i, i + k.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(tips);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
