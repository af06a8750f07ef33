/*
 * Declares plain GET and POST calls returning Retrofit Call objects for the caller to execute or
 * enqueue; the GET attaches its RequestBody only as a request tag, while the POST sends it as the
 * body.
 */
package net.valvarex.http;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Tag;
import retrofit2.http.Url;

import java.util.Map;

import net.valvarex.http.entity.Result;

import okhttp3.RequestBody;

import retrofit2.Call;

public interface DZBaseApi2 {

    @GET
    Call<Result<Object>> getApi(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Tag RequestBody data
    );

    @POST
    Call<Result<Object>> postApi(
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @Body RequestBody data
    );

}
