/*
 * Base for handlers that take STREAM input, passed to them as a String.
 */
package com.talladex.base.http.handler;

public abstract class StreamHandler<T> extends RepoHandler<T,String> {

    protected StreamHandler() {
        super(RepoHandler.InputType.STREAM);
    }

}
