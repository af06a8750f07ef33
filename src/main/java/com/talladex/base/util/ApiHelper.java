/*
 * Sends GET requests through the RepoAccess HTTP path and hands the unwrapped payload of each
 * StandardHttpResponse to a caller's ResponseCallback. Each method builds an HttpParameter from
 * ParameterFactory with its own request type and a MAP body type. It then attaches an anonymous
 * ValidatedGsonHandler that supplies the full generic response type for parsing and forwards
 * either the data or the exception message.
 */
package com.talladex.base.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.adapter.HttpAdapter;
import com.talladex.base.http.handler.ValidatedGsonHandler;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.parameter.ParameterFactory;
import com.talladex.base.http.response.ResponseCallback;
import com.talladex.base.http.response.StandardHttpResponse;

import java.lang.reflect.Type;

import v2.LongRequestType;
import v2.StringRequestType;

public class ApiHelper {

	public static void fetchString(Context context, final ResponseCallback<String> responseCallback) {

		HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new StringRequestType(),
				HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

		new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new ValidatedGsonHandler<StandardHttpResponse<String>>() {

			@Override
			public Type getTypeClass() {
				// An anonymous TypeToken subclass keeps the String type argument past erasure; a
				// plain class literal could only describe the raw StandardHttpResponse.
				return new TypeToken<StandardHttpResponse<String>>() {}.getType();
			}

			@Override
			protected void onSuccess(StandardHttpResponse<String> parsedResponse) {
				// A null callback is accepted: the request still runs and its result is simply
				// dropped.
				if (responseCallback != null) {
					responseCallback.onSuccess(parsedResponse.getData());
				}
			}

			@Override
			public void onFailure(Exception e) {
				if (responseCallback != null) {
					// Only the message is forwarded, so the callback gets no exception object and
					// may receive null when the exception carries no message.
					responseCallback.onFailure(e.getMessage());
				}
			}
		}).build(parameter).execute();
	}

	public static void fetchLong(Context context, final ResponseCallback<Long> responseCallback) {

		HttpParameter parameter = ParameterFactory.getInstance(context).buildWithMethod(new LongRequestType(),
				HttpAdapter.RequestMethod.GET, HttpParameter.BodyType.MAP);

		// Same flow as fetchString, with Long as the payload type in both the TypeToken and the
		// callback.
		new RepoAccess.Builder().setType(RepoType.HTTP).setHandler(new com.talladex.base.http.handler.ValidatedGsonHandler<StandardHttpResponse<Long>>() {

			@Override
			public Type getTypeClass() {
				return new TypeToken<StandardHttpResponse<Long>>() {}.getType();
			}

			@Override
			protected void onSuccess(StandardHttpResponse<Long> parsedResponse) {
				if (responseCallback != null) {
					responseCallback.onSuccess(parsedResponse.getData());
				}
			}

			@Override
			public void onFailure(Exception e) {
				if (responseCallback != null) {
					responseCallback.onFailure(e.getMessage());
				}
			}
		}).build(parameter).execute();
	}
}
