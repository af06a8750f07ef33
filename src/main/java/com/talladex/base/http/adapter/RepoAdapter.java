/*
 * Base for repository adapters. The constructor chooses a task implementation from the AccessType.
 * create dispatches on the RepoType to build a concrete adapter from a parameter. execute asks the
 * subclass for a worker and starts it through the task under the caller's id. Result carries a
 * request outcome, with every field starting empty or false.
 */
package com.talladex.base.http.adapter;

import com.talladex.base.http.access.AccessType;
import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.access.RepoType;
import com.talladex.base.http.parameter.BaseParameter;
import com.talladex.base.http.parameter.HttpParameter;
import com.talladex.base.http.task.BaseTaskHandler;
import com.talladex.base.http.task.MultiTask;
import com.talladex.base.http.task.SingleTask;
import com.talladex.base.http.worker.BaseWorker;

import java.io.InputStream;

import logging.Logger;

abstract public class RepoAdapter {
    public final static int TYPE_DOWNLOAD = 1, TYPE_UPLOAD = 2;

    public final static int STATE_RUNNING = 1;

    public final static int STATE_IDLE = 0;


    protected long timestamp;
    protected BaseTaskHandler task;
    protected RepoType repoType;

    /**
     * With only two AccessType values, the switch always assigns task.
     */
    protected RepoAdapter(RepoType repoType, AccessType type) {
        this.repoType = repoType;
        switch (type) {
            case SHARED:
                task = new MultiTask();
                break;
            case SINGLE:
                task = new SingleTask();
                break;
        }
    }

    /**
     * Only ClassCastException is caught, which happens when the parameter is not an HttpParameter.
     * In that case the error is logged and null is returned.
     */
    public static RepoAdapter create(RepoType type, BaseParameter parameter) {

        RepoAdapter adapter = null;
        try {
            {
                switch (type) {
                    case HTTP:
                        adapter = HttpAdapter.fromParameter((HttpParameter) parameter);
                        break;
                }
            }
        } catch (ClassCastException e) {
            Logger.error("EXCETPTION", "Mismatching repo access adapter type and parameter type.");
        }
        return adapter;
    }

    /**
     * The worker is built before the task starts, and both use the same id.
     */
    public Integer execute(Integer id, RepoAccess access) {
        return task.start(id, access, createWorker(id, access));
    }

    public abstract BaseWorker createWorker(final Integer id, RepoAccess access);

    public abstract void release(Integer id);

    public abstract void cancel(Integer id);

    public static class Result {
        public boolean success = false;
        public Exception error = null;
        public String body = null;
        public Integer code = null;
        public InputStream stream = null;


    }

    /** What the workers and tasks hand on: a Result. */
    public static class Result2 extends Result {
    }

}
