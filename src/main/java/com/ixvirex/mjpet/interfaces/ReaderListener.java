/*
 * Two callbacks that each carry a CollBookBean, one for opening a book and one for changing pages.
 */
package com.ixvirex.mjpet.interfaces;

import com.ixvirex.mjpet.model.bean.CollBookBean;

/**
 * 阅读页的回调：打开书籍、翻页
 */
public interface ReaderListener {

    void onReader(CollBookBean collBookBean);

    void onChangePage(CollBookBean collBookBean);
}
