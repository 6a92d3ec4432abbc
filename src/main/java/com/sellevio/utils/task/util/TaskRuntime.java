package com.sellevio.utils.task.util;

/**
 * Run-time task state shared by the list code.
 */
public final class TaskRuntime {

    /**
     * Units of TaskUtils.getCurrentTime: the start of today in ms, or minutes since the epoch.
     */
    public enum TimeScale {
        DATE, MINUTES
    }

    /**
     * Set when today's list is full of completed tasks and not yet at its maximum: the next
     * update builds it again.
     */
    public static boolean allCompleteRefresh = false;

    private TaskRuntime() {
    }
}
