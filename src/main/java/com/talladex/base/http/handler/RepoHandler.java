/*
 * Base for response handlers. T is the parsed result and Q is the raw content. DealSuccess
 * converts Q to T with filter and passes the result to onSuccess. Any exception from either step
 * goes to onFailure. The cancel and progress hooks only log by default, and preExecute does
 * nothing by default.
 */
package com.talladex.base.http.handler;

import logging.Logger;

public abstract class RepoHandler<T, Q> {

    InputType m_type;

    protected RepoHandler(InputType types) {
        this.m_type = types;
    }

    public void DealCancel() {
        Logger.debug("RepoHandler", "request cancelled");
    }

    public void DealDownloadProgress(int totalSize, int downloadedSize, boolean done) {
        Logger.debug("RepoHandler", "Progress of download " + (done ? "already done" : "not done yet") + ", with finished " + downloadedSize + " KB in total " + totalSize + " KB.");
    }

    /**
     * Because filter and onSuccess share one try, an exception thrown inside onSuccess also
     * reaches onFailure.
     */
    public void DealSuccess(Q content) {
        T parameter;
        try {
            parameter = filter(content);
            onSuccess(parameter);
        } catch (Exception exception) {
            onFailure(exception);
        }
    }

    public void DealUploadProgress(int totalSize, int UploadedSize, boolean done) {
        Logger.debug("RepoHandler", "Progress of upload " + (done ? "already done" : "not done yet") + ", with finished " + UploadedSize + " KB in total " + totalSize + " KB.");
    }

    public InputType getType() {
        return m_type;
    }

    protected abstract T filter(Q original) throws Exception;

    /**
     * Defaults to true, and subclasses may override it.
     */
    public boolean isRunOnUI() {
        return true;
    }

    abstract public void onFailure(Exception error);

    public void preExecute() {
    }

    protected abstract void onSuccess(T data);

    public enum InputType {
        STRING, STREAM, HEADER
    }
}
