/*
 * Lets several callers with different ids share one running worker. The first start launches the
 * real task, and each later start launches a follower task that only waits for the main task's
 * result and reports it to its own RepoAccess. The main task, its owning id and the follower map
 * are shared state, and reset clears all three so the next start launches a fresh main task.
 * Progress is published only through the main task.
 */
package com.talladex.base.http.task;

import android.annotation.SuppressLint;

import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.adapter.RepoAdapter;
import com.talladex.base.http.worker.BaseWorker;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

public class MultiTask extends BaseTaskHandler {
    /**
     * Followers keyed by caller id; compound updates synchronize on the map itself.
     */
    private final ConcurrentHashMap<Integer, ParallelAsyncTask<Integer, Integer, RepoAdapter.Result2>> tasks = new ConcurrentHashMap<>();
    private ParallelAsyncTask<Integer, Integer, RepoAdapter.Result2> mainTask = null;
    Integer currentId;

    @SuppressLint("StaticFieldLeak")
    private ParallelAsyncTask<Integer, Integer, RepoAdapter.Result2> createCallbackTask(final RepoAccess access) {
        return new ParallelAsyncTask<Integer, Integer, RepoAdapter.Result2>() {

            @Override
            protected void onPreExecute() {
                // nothing to do
            }

            @Override
            public boolean cancelTask(int taskId) {
                return cancel(true);
            }

            @Override
            protected RepoAdapter.Result2 doInBackground(Integer... params) {
                RepoAdapter.Result2 response = new RepoAdapter.Result2();
                try {
                    // Blocks this pool thread until the main task finishes, so each follower ends
                    // with the result the main task produced.
                    response = mainTask.get();
                } catch (CancellationException cancelException) {
                    // A cancelled main task becomes success = true, which onPostExecute reports as
                    // onCancel.
                    response.success = true;
                } catch (InterruptedException | ExecutionException ex) {
                    // An interruption or a worker exception is stored as the error, so
                    // onPostExecute routes it to handleError.
                    response.error = ex;
                }
                return response;
            }

            @Override
            protected void onProgressUpdate(Integer... progress) {
                if (progress[3] == 2) {
                    access.onDownloadProgress(progress[1], progress[2], progress[4] == 1);
                } else {
                    access.onUploadProgress(progress[1], progress[2], progress[4] == 1);
                }
            }

            @Override
            protected void onCancelled(RepoAdapter.Result2 response) {
                onCancelled();
                access.onCancel();
            }

            @Override
            protected void onPostExecute(RepoAdapter.Result2 response) {
                if (response.success) {
                    access.onCancel();
                } else {
                    Exception ex = response.error;
                    if (ex != null) {
                        access.handleError(ex);
                    } else {
                        access.onSuccess(response);
                    }
                }
            }
        };
    }

    private void reset() {
        tasks.clear();
        this.mainTask = null;
        this.currentId = null;
    }

    @Override
    public Integer start(Integer id, RepoAccess access, BaseWorker worker) {
        // With no main task yet, this caller becomes the owner and the worker actually runs.
        // Otherwise the worker argument is ignored and a follower is started.
        if (mainTask == null) {
            mainTask = createTask(access, worker);
            // currentId is the id that owns the main task. cancel compares against it.
            this.currentId = id;
            mainTask.executeParallel(id);
        } else {
            synchronized (tasks) {
                ParallelAsyncTask<Integer, Integer, RepoAdapter.Result2> callbackTask = createCallbackTask(access);
                tasks.put(id, callbackTask);
                callbackTask.executeParallel(id);
            }
        }
        return id;
    }

    @Override
    public void updateProgress(Integer taskId, int done, int max, int tag, int isUpload) {
        mainTask.publish(taskId, done, max, tag, isUpload);
    }

    @Override
    public void cancelAll(Integer taskId) {
        // Stops the main task first, then every follower, then resets so the next start begins a
        // new main task; the followers' cancelTask ignores the id passed in.
        mainTask.cancelTask(taskId);
        synchronized (tasks) {
            for (Map.Entry<Integer, ParallelAsyncTask<Integer, Integer, RepoAdapter.Result2>> entry : tasks.entrySet()) {
                entry.getValue().cancelTask(taskId);
            }
            reset();
        }
    }

    @Override
    public void cancel(Integer taskId) {
        // With no followers, only the owning id can cancel the main task, and any other id is
        // ignored.
        if (tasks.size() == 0) {
            if (currentId.equals(taskId)) {
                mainTask.cancelTask(taskId);
            }
        } else {
            synchronized (tasks) {
                // With followers present, only a follower's own id cancels and removes it. The
                // owner's id does nothing here, so stopping the shared work while others wait
                // needs cancelAll.
                if (!currentId.equals(taskId) && tasks.containsKey(taskId)) {
                    ParallelAsyncTask<Integer, Integer, RepoAdapter.Result2> task = tasks.get(taskId);
                    task.cancelTask(taskId);
                    tasks.remove(taskId);
                }
            }
        }
    }
}
