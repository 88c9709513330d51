/*
 * Builds one Retrofit client and exposes the book server calls as Singles, turning each response
 * package into its payload. A package whose status is not 200 becomes an IOException in the
 * Single, so callers get one error path for network failures and server-side failures alike.
 */
package com.ixvirex.mjpet.model.remote;

import com.ixvirex.mjpet.model.bean.BookChapterBean;
import com.ixvirex.mjpet.model.bean.ChapterInfoBean;
import com.ixvirex.mjpet.model.bean.packages.BookChapterPackage;
import com.ixvirex.mjpet.model.bean.packages.ChapterInfoPackage;
import com.ixvirex.mjpet.model.bean.packages.UserInfoPackage;
import com.ixvirex.mjpet.utils.Utils;

import java.io.IOException;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 服务器接口（Retrofit）
 */
public class RemoteRepository {

    /**
     * Volatile singleton created on first use with double-checked locking.
     */
    private static volatile RemoteRepository sInstance;
    private BookApi mBookApi;

    private RemoteRepository() {
        // The "/" suffix matters because Retrofit rejects a base URL that does not end with a
        // slash when it has path segments.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Utils.BASEURL + "/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The RxJava2 adapter lets interface methods return Single and the Gson converter parses
        // bodies into the package classes.
        mBookApi = retrofit.create(BookApi.class);
    }

    public static RemoteRepository getInstance() {
        if (sInstance == null) {
            synchronized (RemoteRepository.class) {
                if (sInstance == null) {
                    sInstance = new RemoteRepository();
                }
            }
        }
        return sInstance;
    }

    public Single<UserInfoPackage> thirdLogin(RequestBody body) {
        // Passed through without a status check, so callers must read the package status
        // themselves.
        return mBookApi.thirdLogin(body);
    }

    //章节目录，给每一章设置bookId
    public Single<List<BookChapterBean>> getBookChapters(final long bookId) {
        // Nothing runs until the Single is subscribed; the map runs once the response arrives.
        return mBookApi.getBookChapterPackage(bookId)
                .map(new Function<BookChapterPackage, List<BookChapterBean>>() {
                    @Override
                    public List<BookChapterBean> apply(BookChapterPackage bean) throws Exception {
                        if (bean.getStatus() != 200) {
                            // Turning a non-200 status into an exception sends it to onError
                            // instead of returning an unusable list.
                            throw new IOException("catalog status " + bean.getStatus());
                        }
                        List<BookChapterBean> chapters = bean.getData();
                        for (BookChapterBean chapter : chapters) {
                            // Each chapter is stamped with the requested bookId so the list can be
                            // used without the request context.
                            chapter.setBookId(bookId);
                        }
                        return chapters;
                    }
                });
    }

    public Single<ChapterInfoBean> getChapterInfo(long bookId, long chapterId) {
        // Unwraps the chapter bean the same way getBookChapters does, failing with IOException on
        // any status other than 200.
        return mBookApi.getChapterInfoPackage(bookId, chapterId)
                .map(new Function<ChapterInfoPackage, ChapterInfoBean>() {
                    @Override
                    public ChapterInfoBean apply(ChapterInfoPackage bean) throws Exception {
                        if (bean.getStatus() != 200) {
                            throw new IOException("chapter status " + bean.getStatus());
                        }
                        return bean.getData();
                    }
                });
    }
}
