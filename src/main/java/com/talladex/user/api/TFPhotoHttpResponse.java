package com.talladex.user.api;

import com.talladex.base.http.response.StandardHttpResponse;

/**
 * Adds private code, success and message fields to StandardHttpResponse. Gson can fill them from
 * JSON by field name.
 */
public class TFPhotoHttpResponse<T> extends StandardHttpResponse<T> {

    private int code;
    private boolean success;
    private String message;
}
