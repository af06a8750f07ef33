/*
 * Runs one worker task at a time. Each start replaces the stored task, and progress and cancel
 * calls go to the task started last, so start must come before them.
 */
package com.talladex.base.http.task;

import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.adapter.RepoAdapter;
import com.talladex.base.http.worker.BaseWorker;

public class SingleTask extends BaseTaskHandler {
    private ParallelAsyncTask<Integer, Integer, RepoAdapter.Result2> task = null;

    @Override
    public Integer start(Integer id, RepoAccess access, BaseWorker worker) {
        task = createTask(access, worker);
        task.executeParallel(id);
        // Returns 0 whatever id was passed, while MultiTask returns the id.
        return 0;
    }

    @Override
    public void updateProgress(Integer taskId, int done, int max, int tag, int isUpload) {
        task.publish(taskId, done, max, tag, isUpload);
    }

    @Override
    public void cancelAll(Integer workId) {
        task.cancelTask(workId);
    }

    @Override
    public void cancel(Integer taskId) {
        task.cancelTask(taskId);
    }
}
