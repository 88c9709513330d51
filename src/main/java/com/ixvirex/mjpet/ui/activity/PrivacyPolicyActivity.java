/*
 * Shows the privacy policy on the terms screen: the parent's onCreate builds the layout and back
 * button, then the title and body text are replaced.
 */
package com.ixvirex.mjpet.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ixvirex.mjpet.R;

/**
 * 隐私政策: 与用户协议同一页面, 换标题和正文
 */
public class PrivacyPolicyActivity extends TermsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.book_title)).setText(R.string.privacy_policy_title);
        ((TextView) findViewById(R.id.terms_content)).setText(R.string.privacy_policy_content);
    }
}
