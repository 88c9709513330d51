package com.ixvirex.mjpet.privacy;

import android.app.Dialog;
import android.content.Context;

import com.ixvirex.mjpet.R;

/**
 * 隐私政策弹窗: the content view is set here, MainActivity looks up
 * tv_privacy_tips / btn_exit / btn_enter before show().
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
