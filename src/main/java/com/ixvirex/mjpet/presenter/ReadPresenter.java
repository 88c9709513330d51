/*
 * Presenter for the reader: it fetches a book's catalog and downloads chapter contents through
 * RemoteRepository, on the io scheduler with results delivered on the main thread. Every
 * subscription is added to one CompositeDisposable, so detachView cancels outstanding work before
 * the view reference is dropped; attachView must run first or the callbacks have no view to report
 * to.
 */
package com.ixvirex.mjpet.presenter;

import android.content.Context;
import android.util.Log;

import com.ixvirex.mjpet.model.bean.BookChapterBean;
import com.ixvirex.mjpet.model.bean.ChapterInfoBean;
import com.ixvirex.mjpet.model.remote.RemoteRepository;
import com.ixvirex.mjpet.presenter.contract.ReadContract;
import com.ixvirex.mjpet.utils.BookManager;
import com.ixvirex.mjpet.widget.page.TxtChapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ReadPresenter implements ReadContract.Presenter {

    /**
     * Log tag for this presenter's error messages.
     */
    private static final String TAG = "txhlog";

    private ReadContract.View mView;
    /**
     * Collects every running request so they can be cancelled together.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void attachView(ReadContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // Clearing before dropping the view stops callbacks from calling a null mView; clear,
        // unlike dispose, leaves the container usable after a later attach.
        mDisposable.clear();
        mView = null;
    }

    @Override
    public void loadCategory(long bookId) {
        // The request runs on the io scheduler and the result is handed to the view on the main
        // thread.
        RemoteRepository.getInstance().getBookChapters(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<BookChapterBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<BookChapterBean> bookChapters) {
                        mView.showCategory(bookChapters);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "loadCategory err : " + e.toString());
                        // Any failure, including a non-200 catalog status from RemoteRepository,
                        // ends up here.
                        mView.showError();
                    }
                });
    }

    @Override
    public void loadChapter(final Context context, final long bookId, List<TxtChapter> mChapterList) {
        // 只下载还没缓存的章节, 下完存到本地
        List<Single<ChapterInfoBean>> singles = new ArrayList<>();
        for (final TxtChapter chapter : mChapterList) {
            // Already-cached chapters are skipped, so when all are cached the list stays empty and
            // the completion below fires at once.
            if (BookManager.isChapterCached(context, bookId, chapter.getId(), chapter.getTitle())) {
                continue;
            }
            singles.add(RemoteRepository.getInstance().getChapterInfo(bookId, chapter.getId())
                    .doOnSuccess(new Consumer<ChapterInfoBean>() {
                        @Override
                        public void accept(ChapterInfoBean bean) throws Exception {
                            // Saving in doOnSuccess stores each chapter as it arrives, before the
                            // result reaches the main thread, so chapters fetched before a failure
                            // stay cached.
                            BookManager.saveChapterInfo(context, bookId, chapter.getId(), bean.getContent());
                        }
                    }));
        }

        // concat runs the downloads one after another; the first failure stops the rest and goes
        // to onError.
        Single.concat(singles)
                .ignoreElements()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable.add(d);
                    }

                    @Override
                    public void onComplete() {
                        // Reached when every missing chapter was downloaded and saved, or when
                        // none needed downloading.
                        mView.finishChapter();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "loadChapter err : " + e.toString());
                        mView.errorChapter();
                    }
                });
    }
}
