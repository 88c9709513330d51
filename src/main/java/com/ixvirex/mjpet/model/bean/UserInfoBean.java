/*
 * Holds the logged-in user's token and profile (nickname and picture), and turns itself back into
 * JSON with Gson so the stored form can be parsed into the same class later.
 */
package com.ixvirex.mjpet.model.bean;

import com.google.gson.Gson;

/**
 * 登录用户信息
 */
public class UserInfoBean {

    /**
     * Login token issued with the user data.
     */
    private String token;
    private UserBean user;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    //保存到SharedPreferences后再用Gson解析，所以输出json
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Profile part of the login result.
     */
    public static class UserBean {

        private String nickname;
        private String pic;

        public String getNickname() {
            return nickname;
        }

        public String getPic() {
            return pic;
        }
    }
}
