package com.talladex.base.http.worker;

import com.talladex.base.http.adapter.RepoAdapter;
import com.talladex.base.http.handler.RepoHandler;
import com.talladex.base.http.progress.ProgressListener;

/**
 * Holds the input type and both progress listeners, all fixed at construction. Subclasses run one
 * request through execute and abort it through cancel.
 */
public abstract class BaseWorker {
    protected final RepoHandler.InputType inputType;
    protected final ProgressListener responseListener;
    protected final ProgressListener requestListener;

    protected BaseWorker(final RepoHandler.InputType inputType, ProgressListener responseListener,
            ProgressListener requestListener) {
        this.inputType = inputType;
        this.responseListener = responseListener;
        this.requestListener = requestListener;
    }

    /**
     * Cancel the task with the specific code.
     */
    abstract public void cancel(final Integer code);

    /**
     * Execute the building task.
     */
    abstract public RepoAdapter.Result2 execute(final Integer code);
}
