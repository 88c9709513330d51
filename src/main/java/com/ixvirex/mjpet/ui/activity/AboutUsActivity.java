/*
 * Shows an about screen: it inflates its layout, makes the back image close the activity, and
 * fills the version text view with the versionName read from this app's own package info.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvirex.mjpet.R;

public class AboutUsActivity extends Activity {

    private TextView mVersionName;
    private ImageView backImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        mVersionName = (TextView) findViewById(R.id.tv_version_name);
        backImg=(ImageView)findViewById(R.id.book_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PackageManager packageManager = getPackageManager();
        try {
            // Flags of 0 request no extra package details, since only versionName is read.
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            mVersionName.setText(packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

}
