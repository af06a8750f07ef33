/*
 * Builds HttpParameter objects for API requests and adds device headers taken from an Android
 * Context. One shared instance is created by the first getInstance call that has a non-null
 * context, and it keeps that context. The three public build methods differ only in HTTP method
 * and whether a timeout is passed, and all of them go through buildParameter.
 */
package com.talladex.base.http.parameter;

import android.content.Context;

import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.platform.DeviceInfo;
import com.talladex.base.util.CommonUtils;

import request.ApiRequest2;

public class ParameterFactory {
    Context context = null;
    private static ParameterFactory instance;

    private ParameterFactory(Context context) {
        this.context = context;
    }

    /**
     * Adds four device headers first and then the request's own headers, so a request header with
     * the same name replaces a device header. putHeader skips any device header whose value is
     * null. A null timeout keeps the builder's 20000 defaults, and any other value sets all three
     * timeouts.
     */
    private HttpParameter buildParameter(Integer timeout, ApiRequest2 request, HttpAdapter.RequestMethod method, HttpParameter.BodyType bodyType) {
        HttpParameter.HttpParameterBuilder builder = new HttpParameter.HttpParameterBuilder()
                .setHost(request.getServerAddress())
                .setPath(request.getPath())
                .putHeader("User-Agent", DeviceInfo.getUserAgent(context, false))
                .putHeader("Op-Station", DeviceInfo.buildDeviceInfoString(context))
                .putHeader("DeviceID", CommonUtils.getOaid(context))
                .putHeader("branchNo", DeviceInfo.getLastLoginBranchNo(context))
                .putHeaders(request.externalHeaders())
                .setMethod(method).setBodyType(bodyType).putBodies(request.externalBodies());
        if (timeout != null) {
            builder.setAllTimeouts(timeout);
        }
        return builder.build();
    }

    /**
     * Once an instance exists, later contexts are ignored; a null context before any instance
     * returns null.
     */
    public static ParameterFactory getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new ParameterFactory(context);
        }
        return instance;
    }

    public HttpParameter buildPost(ApiRequest2 request, HttpParameter.BodyType bodyType) {
        return buildParameter(null, request, HttpAdapter.RequestMethod.POST, bodyType);
    }

    public HttpParameter buildWithMethod(ApiRequest2 request, HttpAdapter.RequestMethod method, HttpParameter.BodyType bodyType) {
        return buildParameter(null, request, method, bodyType);
    }

    public HttpParameter buildPostWithTimeout(Integer timeout, ApiRequest2 request, HttpParameter.BodyType bodyType) {
        return buildParameter(timeout, request, HttpAdapter.RequestMethod.POST, bodyType);
    }
}
