/*
 * Wraps an android.os.Handler so that the Handler's queue holds the message callback and posted
 * runnables only weakly. Each post creates a CallbackNode that holds the runnable strongly, links
 * it right after the sentinel queue node, and posts the node's NodeRunnable, which keeps only weak
 * references to the runnable and its node. Posted runnables therefore stay reachable through this
 * object's list until they run or are removed. When a NodeRunnable runs, it unlinks its node first
 * and then runs the task. All list edits share one ReentrantLock, and the message methods pass
 * straight through to the inner handler.
 */
package com.talladex.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Handler wrapper that keeps its callback and posted runnables only through weak references.
 */
public class RunnableHandler {
    /**
     * Strong reference that keeps the callback reachable as long as this object is, since
     * CallbackHandler holds it only weakly; it is null for constructors without a callback.
     */
    private final Handler.Callback callback;
    private final CallbackHandler handler;
    /**
     * Sentinel head with a null task; each new node is inserted right after it, so the list runs
     * from newest to oldest post.
     */
    final CallbackNode queue;
    /**
     * The same lock instance is given to the head and to every node, so all splices and scans are
     * serialized.
     */
    private Lock lock = new ReentrantLock();

    public RunnableHandler(@androidx.annotation.Nullable Handler.Callback callback) {
        this.queue = new CallbackNode(this.lock, null);
        this.callback = callback;
        // With a null callback, the weak reference yields null and handleMessage ignores every
        // message.
        this.handler = new CallbackHandler(new WeakReference<Handler.Callback>(callback));
    }

    public RunnableHandler() {
        this.queue = new CallbackNode(this.lock, null);
        this.callback = null;
        this.handler = new CallbackHandler();
    }

    public RunnableHandler(@androidx.annotation.NonNull Looper looper) {
        this.queue = new CallbackNode(this.lock, null);
        this.callback = null;
        this.handler = new CallbackHandler(looper);
    }

    public RunnableHandler(@androidx.annotation.NonNull Looper looper, @androidx.annotation.NonNull Handler.Callback callback) {
        this.queue = new CallbackNode(this.lock, null);
        this.callback = callback;
        this.handler = new CallbackHandler(looper, new WeakReference<Handler.Callback>(callback));
    }

    /**
     * The node is linked before the Handler sees the wrapper, and it stays linked even if the post
     * call returns false, until it is removed through removeCallbacks or
     * removeCallbacksAndMessages(null).
     */
    private NodeRunnable wrapRunnable(@androidx.annotation.NonNull Runnable runnable) {
        Objects.requireNonNull(runnable, "Runnable can't be null");
        CallbackNode node = new CallbackNode(this.lock, runnable);
        this.queue.insertAfter(node);
        return node.wrapper;
    }

    public final Looper getLooper() {
        return this.handler.getLooper();
    }

    public final boolean hasMessages(int what) {
        return this.handler.hasMessages(what);
    }

    public final boolean hasMessagesWithToken(int what, Object token) {
        return this.handler.hasMessages(what, token);
    }

    public final boolean post(@androidx.annotation.NonNull Runnable runnable) {
        return this.handler.post(this.wrapRunnable(runnable));
    }

    public final boolean postAtFrontOfQueue(Runnable runnable) {
        return this.handler.postAtFrontOfQueue(this.wrapRunnable(runnable));
    }

    public final boolean postAtTime(@androidx.annotation.NonNull Runnable runnable, long uptimeMillis) {
        return this.handler.postAtTime(this.wrapRunnable(runnable), uptimeMillis);
    }

    public final boolean postAtTimeWithToken(Runnable runnable, Object token, long uptimeMillis) {
        return this.handler.postAtTime(this.wrapRunnable(runnable), token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return this.handler.postDelayed(this.wrapRunnable(runnable), delayMillis);
    }

    /**
     * Matches by identity against the first node found, which is the most recently posted copy. If
     * the same runnable was posted twice, only that node and its own wrapper are removed, and the
     * older post still runs.
     */
    public final void removeCallbacks(Runnable runnable) {
        NodeRunnable wrapper = this.queue.removeTask(runnable);
        if (wrapper != null) {
            this.handler.removeCallbacks(wrapper);
        }
    }

    /**
     * Token form of removeCallbacks; the node lookup ignores the token, which only narrows what
     * the Handler drops.
     */
    public final void removeCallbacksWithToken(Runnable runnable, Object object) {
        NodeRunnable wrapper = this.queue.removeTask(runnable);
        if (wrapper != null) {
            this.handler.removeCallbacks(wrapper, object);
        }
    }

    /**
     * Only a null token makes the Handler drop every callback and message, so only then is the
     * whole list emptied; a non-null token leaves all nodes linked.
     */
    public final void removeCallbacksAndMessages(Object token) {
        this.handler.removeCallbacksAndMessages(token);
        if (token == null) {
            // The lock is reentrant, so each remove() below can take it again while it is held
            // here.
            this.lock.lock();
            try {
                // Each pass unlinks the first node, which moves head.next to the following node
                // until it becomes null.
                while (this.queue.next != null) {
                    this.queue.next.remove();
                }
            } finally {
                this.lock.unlock();
            }
        }
    }

    public final void removeMessages(int what) {
        this.handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object object) {
        this.handler.removeMessages(what, object);
    }

    public final boolean sendEmptyMessage(int what) {
        return this.handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return this.handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return this.handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message message) {
        return this.handler.sendMessage(message);
    }

    public final boolean sendMessageAtFrontOfQueue(Message message) {
        return this.handler.sendMessageAtFrontOfQueue(message);
    }

    public boolean sendMessageAtTime(Message message, long uptimeMillis) {
        return this.handler.sendMessageAtTime(message, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message message, long delayMillis) {
        return this.handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Forwards each message to the callback only while the weak reference still resolves; messages
     * that arrive after the callback has been collected are dropped.
     */
    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callback;

        CallbackHandler() {
            this.callback = null;
        }

        CallbackHandler(WeakReference<Callback> callback) {
            this.callback = callback;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            this.callback = null;
        }

        CallbackHandler(Looper looper, WeakReference<Callback> callback) {
            super(looper);
            this.callback = callback;
        }

        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            if (this.callback != null) {
                Callback callback = this.callback.get();
                if (callback != null) {
                    callback.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Doubly linked list node; a removed node has both links cleared, so a second remove leaves
     * the list unchanged.
     */
    static class CallbackNode {
        @androidx.annotation.Nullable
        CallbackNode next;
        @androidx.annotation.Nullable
        CallbackNode prev;
        @androidx.annotation.NonNull
        final Runnable task;
        @androidx.annotation.NonNull
        Lock lock;
        @androidx.annotation.NonNull
        final NodeRunnable wrapper;

        public CallbackNode(@androidx.annotation.NonNull Lock lock, @androidx.annotation.NonNull Runnable task) {
            this.task = task;
            this.lock = lock;
            // The wrapper gets only weak references, so the queued wrapper alone keeps neither
            // task nor node alive; the strong path is head to node to task.
            this.wrapper = new NodeRunnable(new WeakReference<Runnable>(task), new WeakReference<CallbackNode>(this));
        }

        /**
         * Splices node between this node and its old next; for example, head→A becomes head→B→A
         * after head.insertAfter(B).
         */
        public void insertAfter(@androidx.annotation.NonNull CallbackNode node) {
            this.lock.lock();

            try {
                CallbackNode oldNext = this.next;
                if (oldNext != null) {
                    oldNext.prev = node;
                }

                node.next = oldNext;
                this.next = node;
                node.prev = this;
            } finally {
                this.lock.unlock();
            }

        }

        /**
         * Returns the wrapper even when the node was already unlinked, so removeTask can hand it
         * to the Handler.
         */
        public NodeRunnable remove() {
            this.lock.lock();

            try {
                CallbackNode p = this.prev;
                if (p != null) {
                    p.next = this.next;
                }

                CallbackNode n = this.next;
                if (n != null) {
                    n.prev = p;
                }

                this.prev = null;
                this.next = null;
            } finally {
                this.lock.unlock();
            }

            return this.wrapper;
        }

        /**
         * Scans from the node after this one, comparing by reference rather than equals, and
         * unlinks only the first match; it returns null when no node holds the runnable.
         */
        @androidx.annotation.Nullable
        public NodeRunnable removeTask(Runnable runnable) {
            this.lock.lock();

            try {
                for (CallbackNode node = this.next; node != null; node = node.next) {
                    if (node.task == runnable) {
                        return node.remove();
                    }
                }

                return null;
            } finally {
                this.lock.unlock();
            }
        }
    }

    /**
     * This is what the Handler actually queues; each post gets its own wrapper, so removing one
     * never affects another post of the same runnable.
     */
    static class NodeRunnable implements Runnable {
        private final WeakReference<Runnable> runnable;
        private final WeakReference<CallbackNode> owner;

        NodeRunnable(WeakReference<Runnable> runnable, WeakReference<CallbackNode> owner) {
            this.runnable = runnable;
            this.owner = owner;
        }

        @Override
        public void run() {
            // The runnable is read into a local before remove(), so dropping the node's strong
            // reference cannot let it be collected before it runs.
            Runnable runnable = this.runnable.get();
            CallbackNode callbackNode = this.owner.get();
            // Unlinking happens before the task runs, so the list drops the node even if the task
            // throws; on an already-removed node this does nothing.
            if (callbackNode != null) {
                callbackNode.remove();
            }

            // This is null only if the runnable was collected after its node was unlinked, and
            // then the post is skipped.
            if (runnable != null) {
                runnable.run();
            }

        }
    }
}
