/*
 * Shows a stored user's nickname and avatar: on creation the screen binds its views, then reads
 * the JSON string saved under KEY_USER_INFO, parses it with Gson and fills the name text and,
 * through Glide, the circular avatar image, while tapping the back image closes the screen.
 */
package com.ixvirex.mjpet.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.UserInfoBean;
import com.ixvirex.mjpet.utils.SharedPreUtils;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity extends Activity {

    private ImageView backImg;
    private CircleImageView avatarImg;
    private TextView nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must run before initData, which writes into nameText and avatarImg; those fields stay
        // null until findViewById assigns them here.
        initView();
        initData();
    }

    private void initView() {
        backImg = (ImageView) findViewById(R.id.book_back);
        avatarImg = (CircleImageView) findViewById(R.id.avatar_image);
        nameText = (TextView) findViewById(R.id.name);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        String result = SharedPreUtils.getInstance().getString("KEY_USER_INFO");
        // The stored string has to be JSON shaped like UserInfoBean, with a user object carrying
        // the nickname and pic read below.
        UserInfoBean bean = new Gson().fromJson(result, UserInfoBean.class);
        nameText.setText(bean.getUser().getNickname());
        Glide.with(this).load(bean.getUser().getPic()).into(avatarImg);

    }
}
