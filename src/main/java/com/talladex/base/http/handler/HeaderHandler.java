/*
 * Handler of HEADER input. It parses the text as JSON into a HeaderResponse using a new Gson on
 * each call, and does not trim the text.
 */
package com.talladex.base.http.handler;

import com.google.gson.Gson;
import com.talladex.base.http.response.HeaderResponse;

public abstract class HeaderHandler extends RepoHandler<HeaderResponse,String> {
    protected HeaderHandler() {
        super(RepoHandler.InputType.HEADER);
    }

    @Override
    protected HeaderResponse filter(String original) throws Exception {
        return new Gson().fromJson(original,
                new com.google.gson.reflect.TypeToken<HeaderResponse>() {
                }.getType());
    }
}
