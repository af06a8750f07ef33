package com.zenbenia.data.util.simplethread;

/**
 * Priority of a SimpleRunnable; a lower value runs first.
 */
public enum TaskPriority {
    NORMAL(1);

    private final int priorityValue;

    TaskPriority(int priorityValue) {
        this.priorityValue = priorityValue;
    }

    public int getPriorityValue() {
        return priorityValue;
    }
}
