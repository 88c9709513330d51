/*
 * Contract pairing a presenter that attaches and detaches its view with a view that can show an
 * error.
 */
package com.ixvirex.mjpet.ui.base;

public interface BaseContract {

    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {

        void showError();
    }
}
