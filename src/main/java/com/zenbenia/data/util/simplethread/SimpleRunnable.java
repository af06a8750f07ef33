/*
 * Base task for a priority queue. Each instance records a priority and its creation time, and
 * compareTo orders tasks by the smaller priority value first, then by creation time.
 */
package com.zenbenia.data.util.simplethread;

import androidx.annotation.NonNull;

/**
 * Simple thread queue task
 */
public abstract class SimpleRunnable implements Comparable<SimpleRunnable>, Runnable {

    private TaskPriority taskPriority;

    private long createTime;

    public SimpleRunnable() {
        taskPriority = TaskPriority.NORMAL;
        createTime = System.currentTimeMillis();
    }

    public SimpleRunnable(TaskPriority priority) {
        taskPriority = priority;
        createTime = System.currentTimeMillis();
    }

    /**
     * Copies the priority and the timestamp, so a copy sorts exactly where the original would.
     */
    public SimpleRunnable(SimpleRunnable simpleRunnable) {
        this.taskPriority = simpleRunnable.taskPriority;
        this.createTime = simpleRunnable.createTime;
    }

    @Override
    public int compareTo(@NonNull SimpleRunnable simpleRunnable) {
        // A negative difference means this task's priority value is smaller, so an ordering queue
        // hands it out first.
        if ((this.taskPriority.getPriorityValue() - simpleRunnable.taskPriority.getPriorityValue()) != 0) {
            return this.taskPriority.getPriorityValue() - simpleRunnable.taskPriority.getPriorityValue();
        } else {
            // Same priority: the earlier created task sorts first.
            return (int)(this.createTime - simpleRunnable.createTime);
        }
    }

}
