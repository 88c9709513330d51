/*
 * Gson target for the third-party login response: a status and the user info, whose own toString
 * writes JSON, so printing this package embeds that JSON.
 */
package com.ixvirex.mjpet.model.bean.packages;

import com.ixvirex.mjpet.model.bean.UserInfoBean;

/**
 * 第三方登录的返回
 */
public class UserInfoPackage {

    private int status;
    private UserInfoBean data;

    public int getStatus() {
        return status;
    }

    public UserInfoBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is concatenated through UserInfoBean.toString, so the printed text contains its
        // Gson JSON.
        return "UserInfoPackage{status=" + status + ", data=" + data + "}";
    }
}
