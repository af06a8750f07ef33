package com.talladex.base.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared executors: the main thread, one disk thread, and a small pool for other background work.
 */
public class AppExecutors {

    private static class Holder {
        private static final AppExecutors INSTANCE = new AppExecutors();
    }

    public static AppExecutors getInstance() {
        return Holder.INSTANCE;
    }

    private final Executor mainExecutor = new MainThreadExecutor();
    private final ExecutorService diskExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private AppExecutors() {
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    public Executor diskIO() {
        return diskExecutor;
    }

    public Executor getDiskExecutor() {
        return diskExecutor;
    }

    public Executor executor() {
        return executor;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
