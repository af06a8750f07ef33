/*
 * Gives AsyncTask subclasses a shared, bounded thread pool so several tasks run at once. It also
 * adds public hooks to publish progress from outside the task and to cancel it by id.
 */
package com.talladex.base.http.task;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ParallelAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final static int KEEP_ALIVE_SECONDS = 30;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Between 2 and 4 core threads: 8 CPUs gives min(7, 4) = 4, while 2 CPUs gives min(1, 4) = 1,
     * raised to 2. The maximum is 2 * CPUs + 1, so 17 on 8 CPUs.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final BlockingQueue<Runnable> POOL_QUEUE = new LinkedBlockingQueue<>(128);
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "ParallelTask #" + count.getAndIncrement());
        }
    };
    private static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;

    static {
        // Once all threads are busy and 128 tasks are queued, the oldest queued task is dropped
        // without running to make room for the new one.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
                CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                POOL_QUEUE, THREAD_FACTORY, new ThreadPoolExecutor.DiscardOldestPolicy());
        // Core threads also exit after 30 idle seconds, so the pool can shrink to zero.
        THREAD_POOL_EXECUTOR.allowCoreThreadTimeOut(true);
    }

    public final void publish(Progress... values) {
        // publishProgress is protected in AsyncTask; this wrapper lets handlers push progress from
        // outside the task, and AsyncTask delivers it to onProgressUpdate on the main thread.
        publishProgress(values);
    }

    public abstract boolean cancelTask(int taskId);

    // runs on the shared pool instead of AsyncTask's serial executor
    public final AsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

}
