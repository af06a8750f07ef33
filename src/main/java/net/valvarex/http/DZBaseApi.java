package net.valvarex.http;

import e7.a_2;
import e7.f_2;
import e7.j_2;
import e7.o_2;
import e7.w_2;
import e7.y_2;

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
        public final DZBaseApi getInstance() {
            // Double-checked locking. volatile makes the published instance visible to every
            // thread, and the second read under the lock stops two threads from each creating one.
            DZBaseApi result = instance;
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

    /**
     * A trailing Continuation makes these Kotlin suspend functions. The Object returned is either
     * the result or the coroutine suspension marker.
     */
    @f_2
    @Nullable
    Object getApi(
            @y_2 @NotNull String url,
            @j_2 @NotNull Map<String, String> headers,
            @a_2 @NotNull RequestBody data,
            @NotNull Continuation<? super Result<Object>> continuation
    );

    @o_2
    @Nullable
    Object postApi(
            @y_2 @NotNull String url,
            @j_2 @NotNull Map<String, String> headers,
            @a_2 @NotNull RequestBody data,
            @NotNull Continuation<? super Result<Object>> continuation
    );

    @f_2
    @w_2
    @Nullable
    Object download(@y_2 @NotNull String url, @NotNull Continuation<? super ResponseBody> continuation);

    /**
     * The Call variants return unexecuted calls that the caller must execute or enqueue.
     */
    @f_2
    @NotNull
    Call<Result<Object>> getApiCall(
            @y_2 @NotNull String url,
            @j_2 @NotNull Map<String, String> headers,
            @a_2 @NotNull RequestBody data
    );

    @o_2
    @NotNull
    Call<Result<Object>> postApiCall(
            @y_2 @NotNull String url,
            @j_2 @NotNull Map<String, String> headers,
            @a_2 @NotNull RequestBody data
    );

}
