package net.valvarex.http;

import e7.a_2;
import e7.f_2;
import e7.j_2;
import e7.o_2;
import e7.y_2;

import java.util.Map;

import net.valvarex.http.entity.Result;

import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Call-returning counterparts of DZBaseApi's requests, without nullness annotations. The caller
 * executes or enqueues each Call.
 */
public interface DZBaseApi2 {

    @f_2
    Call<Result<Object>> getApi(
            @y_2 String url,
            @j_2 Map<String, String> headers,
            @a_2 RequestBody data
    );

    @o_2
    Call<Result<Object>> postApi(
            @y_2 String url,
            @j_2 Map<String, String> headers,
            @a_2 RequestBody data
    );

}
