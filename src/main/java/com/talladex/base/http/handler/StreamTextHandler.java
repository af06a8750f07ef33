package com.talladex.base.http.handler;

/**
 * Stream handler that returns the received text unchanged.
 */
public abstract class StreamTextHandler extends StreamHandler<String> {


    @Override
    public String filter(String original) throws Exception {
        return original;
    }
}
