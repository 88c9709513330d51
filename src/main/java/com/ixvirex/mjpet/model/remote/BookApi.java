/*
 * Retrofit interface for the book server: a POST for third-party login and GETs for a book's
 * chapter catalog and one chapter's content, each returning an RxJava Single of the raw response
 * package.
 */
package com.ixvirex.mjpet.model.remote;

import com.ixvirex.mjpet.model.bean.packages.BookChapterPackage;
import com.ixvirex.mjpet.model.bean.packages.ChapterInfoPackage;
import com.ixvirex.mjpet.model.bean.packages.UserInfoPackage;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BookApi {

    /**
     * 第三方（微信）登录
     */
    @POST("api/user/thirdLogin")
    Single<UserInfoPackage> thirdLogin(@Body RequestBody body);

    /**
     * 章节目录
     */
    @GET("api/book/catalog/{bookId}")
    Single<BookChapterPackage> getBookChapterPackage(@Path("bookId") long bookId);

    /**
     * 章节内容
     */
    @GET("api/book/chapter/{bookId}/{chapterId}")
    Single<ChapterInfoPackage> getChapterInfoPackage(@Path("bookId") long bookId, @Path("chapterId") long chapterId);
}
