/*
 * Accepts any text unchanged and does nothing with either success or failure.
 */
package com.talladex.base.http.handler;

public class DiscardHandler extends StringHandler<String> {
    @Override
    protected String filter(String original) throws Exception {
        return original;
    }

    @Override
    protected void onSuccess(String data) {
    }

    @Override
    public void onFailure(Exception error) {
    }
}
