/*
 * Declares the presenter and view of a reading screen: the presenter is asked to load a book's
 * chapters by id, and the view receives the chapter list or a finished or failed signal.
 */
package com.ixvirex.mjpet.presenter.contract;

import android.content.Context;

import com.ixvirex.mjpet.model.bean.BookChapterBean;
import com.ixvirex.mjpet.ui.base.BaseContract;
import com.ixvirex.mjpet.widget.page.TxtChapter;

import java.util.List;

public interface ReadContract extends BaseContract {
    interface Presenter extends BaseContract.BasePresenter<View> {
        void loadCategory(long bookId);

        /**
         * Takes a Context and the TxtChapter list along with the book id.
         */
        void loadChapter(Context context, long bookId, List<TxtChapter> mChapterList);
    }

    interface View extends BaseContract.BaseView {
        void finishChapter();

        void errorChapter();

        void showCategory(List<BookChapterBean> bookChapters);
    }
}
