/*
 * Base for servers that run queued ServerTask objects on a background thread and report results on
 * the Android main thread. Subclasses add tasks to taskQueue and start a QueueWorker, which takes
 * and executes them one at a time in queue order. dispatch and its helpers post callbacks to
 * mainHandler.
 */
package com.talladex.base.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class BaseServer {
    private static final String TAG = "UPHKBaseServer";

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds at most 256 tasks; add on a full queue throws IllegalStateException.
     */
    protected final BlockingQueue<ServerTask> taskQueue = new LinkedBlockingQueue<>(256);

    protected final Context context;

    public BaseServer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void dispatch(final ServerCallback callback, final Object data, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (callback != null) {
                    // SuccessCallback is checked first, so a callback of both types only gets
                    // onSuccess; a null callback or any other callback type is ignored.
                    if (callback instanceof SuccessCallback) {
                        ((SuccessCallback) callback)
                                .onSuccess(new DataResult<>(code, data, msg));
                    } else if (callback instanceof ErrorCallback) {
                        ((ErrorCallback) callback)
                                .onError(new ErrorResult(code, msg));
                    }
                }
            }
        });
    }

    public void dispatchError(ServerCallback callback, int code, String msg) {
        dispatch(callback, null, code, msg);
    }

    public void dispatchSuccess(ServerCallback callback, Object data) {
        // Success is always reported as code 0 with an empty message.
        dispatch(callback, data, 0, "");
    }

    public class QueueWorker extends Thread {
        public QueueWorker(String name) {
            super(name);
        }

        public void run() {
            ServerTask current;
            Process.setThreadPriority(10);    // 运行在后台线程
            // The loop has no exit: an interrupt is printed and waiting resumes.
            while (true) {
                try {
                    current = taskQueue.take();
                    if (current == null) {
                        continue;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                current.execute();
            }
        }
    }
}
