package com.ixvirex.mjpet.utils;

/**
 * 悬浮图标点击：type 为 "pic"（点图片）或 "delete"（点关闭）
 */
public interface OnDragViewClickListener {

    void onDragViewListener(String type, String value);
}
