/*
 * Confirmation dialog that shows a message and reports the user's choice to one callback with a
 * flag. The text fields are filled in onCreate, which runs when the dialog is first shown, so
 * setTitle has to be called before show.
 */
package com.ixvirex.mjpet.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixvirex.mjpet.R;

/**
 * 通用确认对话框：内容 + 取消/确定
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    private String content;
    private String title;
    private OnCloseListener listener;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Returns this for chaining. It takes a String, so it overloads Dialog.setTitle rather than
     * overriding it.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Only the two buttons close or answer the dialog; a tap outside does not.
        setCanceledOnTouchOutside(false);

        TextView titleTxt = findViewById(R.id.commom_dialog_title);
        TextView contentTxt = findViewById(R.id.commom_dialog_content);
        findViewById(R.id.commom_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.commom_dialog_submit).setOnClickListener(this);

        contentTxt.setText(content);
        // An empty or null title keeps whatever the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commom_dialog_cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            // Cancel always closes the dialog, after the listener has run.
            dismiss();
        } else if (v.getId() == R.id.commom_dialog_submit) {
            //确定时由调用方决定是否关闭
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
