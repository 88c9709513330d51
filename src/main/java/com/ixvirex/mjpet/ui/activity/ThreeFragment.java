/*
 * Builds the "mine" tab: a login row whose label and target depend on whether a token is stored,
 * plus rows that open reading history and about us. Login state is read from SharedPreUtils under
 * KEY_TOKEN each time it is needed. onResume re-reads it, so the label changes after returning
 * from the login or user screens.
 */
package com.ixvirex.mjpet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvirex.mjpet.R;
import com.ixvirex.mjpet.model.bean.UserInfoBean;
import com.ixvirex.mjpet.utils.SharedPreUtils;
import com.google.gson.Gson;

/**
 * 我的: login (or the user once logged in), reading history, about us.
 */
public class ThreeFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept so initViews can look up the rows after inflation.
     */
    private View rootView;
    private RelativeLayout loginLay;
    private TextView loginText;
    private RelativeLayout historyLay;
    private RelativeLayout aboutLay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_three, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        loginLay = (RelativeLayout) rootView.findViewById(R.id.mine_login);
        loginText = (TextView) rootView.findViewById(R.id.mine_login_text);
        historyLay = (RelativeLayout) rootView.findViewById(R.id.mine_history);
        aboutLay = (RelativeLayout) rootView.findViewById(R.id.mine_about);
        loginLay.setOnClickListener(this);
        historyLay.setOnClickListener(this);
        aboutLay.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录后显示昵称
        if (isLogin()) {
            // The stored user info is JSON parsed into UserInfoBean, and the nickname comes from
            // its nested user object.
            String result = SharedPreUtils.getInstance().getString("KEY_USER_INFO");
            UserInfoBean bean = new Gson().fromJson(result, UserInfoBean.class);
            loginText.setText(bean.getUser().getNickname());
        } else {
            loginText.setText(R.string.mine_login);
        }
    }

    /**
     * SharedPreUtils.getString returns an empty string for a missing key, so no stored token means
     * logged out.
     */
    private boolean isLogin() {
        return !TextUtils.isEmpty(SharedPreUtils.getInstance().getString("KEY_TOKEN"));
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id because one listener serves all three rows.
        switch (v.getId()) {
            case R.id.mine_login:
                // Same check as onResume: logged-in users go to their user info, and others go to
                // the login screen.
                if (isLogin()) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.mine_history:
                startActivity(new Intent(getActivity(), ReadHistoryActivity.class));
                break;
            case R.id.mine_about:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            default:
                break;
        }
    }
}
