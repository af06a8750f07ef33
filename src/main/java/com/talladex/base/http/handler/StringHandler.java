/*
 * Base for handlers that take STRING input.
 */
package com.talladex.base.http.handler;

public abstract class StringHandler<T> extends RepoHandler<T, String> {

    protected StringHandler() {
        super(RepoHandler.InputType.STRING);
    }

}
