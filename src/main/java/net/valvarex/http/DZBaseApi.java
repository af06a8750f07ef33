/*
 * Declares the HTTP calls as a Retrofit interface whose URL and headers are supplied on each call;
 * a nested holder lazily builds one shared implementation through DZHttpBuilder.INSTANCE. Methods
 * taking a Continuation follow the Kotlin suspend calling shape and return Object, while the Call
 * variants leave running the request to the caller.
 */
package net.valvarex.http;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Tag;
import retrofit2.http.Url;

import java.util.Map;

import kotlin.coroutines.Continuation;

import net.valvarex.http.entity.Result;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

/**
 * 网络接口
 * <p>
 * getApi GET接口
 * postApi POST接口
 * download 文件下载接口
 * <p>
 * getApiCall GET 请求（返回 Call）
 * postApiCall POST 请求（返回 Call）
 */
public interface DZBaseApi {

    final class Companion {
        private Companion() {
        }

        @Nullable
        public static volatile DZBaseApi instance;

        @NotNull
        public static DZBaseApi getInstance() {
            DZBaseApi result = instance;
            // Double-checked locking: the unlocked read skips the monitor once the instance
            // exists, the re-read inside it stops two threads from both creating one, and volatile
            // makes the published reference visible to other threads.
            if (result == null) {
                synchronized (DZBaseApi.class) {
                    result = instance;
                    if (result == null) {
                        result = instance = DZHttpBuilder.INSTANCE.create(DZBaseApi.class);
                    }
                }
            }
            return result;
        }
    }

    @NotNull
    Companion Companion = new Companion();

    @GET
    @Nullable
    Object getApi(
            @Url @NotNull String url,
            @HeaderMap @NotNull Map<String, String> headers,
            @Tag @NotNull RequestBody data,
            @NotNull Continuation<? super Result<Object>> continuation
    );

    @POST
    @Nullable
    Object postApi(
            @Url @NotNull String url,
            @HeaderMap @NotNull Map<String, String> headers,
            @Body @NotNull RequestBody data,
            @NotNull Continuation<? super Result<Object>> continuation
    );

    @GET
    @Streaming
    @Nullable
    Object download(@Url @NotNull String url, @NotNull Continuation<? super ResponseBody> continuation);

    @GET
    @NotNull
    Call<Result<Object>> getApiCall(
            @Url @NotNull String url,
            @HeaderMap @NotNull Map<String, String> headers,
            @Tag @NotNull RequestBody data
    );

    @POST
    @NotNull
    Call<Result<Object>> postApiCall(
            @Url @NotNull String url,
            @HeaderMap @NotNull Map<String, String> headers,
            @Body @NotNull RequestBody data
    );

}
