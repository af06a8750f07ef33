/*
 * Builds the background task that runs a worker for one repository id and sends its progress and
 * outcome back to a RepoAccess. Subclasses decide how many tasks run at once and how start,
 * progress and cancel calls reach them. The task runs worker.execute off the main thread, then
 * sorts the result on the main thread into the cancel, error or success callback.
 */
package com.talladex.base.http.task;

import android.annotation.SuppressLint;

import com.talladex.base.http.access.RepoAccess;
import com.talladex.base.http.adapter.RepoAdapter;
import com.talladex.base.http.worker.BaseWorker;

public abstract class BaseTaskHandler {

    @SuppressLint("StaticFieldLeak")
    protected ParallelAsyncTask<Integer, Integer, RepoAdapter.Result2> createTask(final RepoAccess access, final BaseWorker worker) {
        return new ParallelAsyncTask<Integer,Integer, RepoAdapter.Result2>() {
            @Override
            protected void onPreExecute() {
                //nothing to do
            }
            @Override
            public boolean cancelTask(int taskId) {
                // The worker is told first so its running execute can stop. cancel(true) then
                // interrupts the thread, and AsyncTask calls onCancelled instead of onPostExecute.
                worker.cancel(taskId);
                return cancel(true);
            }

            @Override
            protected RepoAdapter.Result2 doInBackground(Integer... repoId) {
                // Only the first id is read, which is the single id that start passes to
                // executeParallel.
                return worker.execute(repoId[0]);
            }

            // progress: [taskId, done, max, direction (2 = download), flag (1 = true)]
            @Override
            protected void onProgressUpdate(Integer... progress) {
                if(progress[3]==2){
                    access.onDownloadProgress(progress[1], progress[2], progress[4]==1);
                }else{
                    access.onUploadProgress(progress[1], progress[2], progress[4]==1);
                }
            }

            @Override
            protected void onCancelled(RepoAdapter.Result2 response) {
                onCancelled();
                access.onCancel();
            }

            @Override
            protected void onPostExecute(RepoAdapter.Result2 response) {
                // A true success flag is reported as a cancel, not a success; MultiTask's follower
                // tasks set it when the main task was cancelled. Otherwise a non-null error goes
                // to handleError, and anything else goes to onSuccess.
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

    public abstract Integer start(Integer id, RepoAccess access, BaseWorker worker);
    /**
     * Arguments are published in this order, so tag lands at index 3 (2 means download) and
     * isUpload at index 4, where 1 becomes the boolean passed to the access callbacks.
     */
    public abstract void updateProgress(Integer taskId, int done, int max, int tag, int isUpload);
    public abstract void cancelAll(Integer workId);
    public abstract void cancel(Integer taskId);
}
