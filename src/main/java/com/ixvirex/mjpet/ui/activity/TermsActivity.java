/*
 * Shows the user agreement as a titled page of text with a back image that closes the screen.
 * Subclasses reuse the layout and swap the text after calling onCreate.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvirex.mjpet.R;

/**
 * 用户协议
 */
public class TermsActivity extends Activity {

    private ImageView backImg;
    private TextView title;
    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        backImg = (ImageView) findViewById(R.id.book_back);
        title = (TextView) findViewById(R.id.book_title);
        content = (TextView) findViewById(R.id.terms_content);
        // Tapping the back image only finishes this activity, returning to whatever screen started
        // it.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(R.string.terms_title);
        content.setText(R.string.terms_content);
    }
}
