package com.sellevio.utils.task.util;

/**
 * A task's state: offered, started, completed (reward pending) and closed (reward paid).
 */
public enum TaskState {
    ACTIVITY, RUNNING, COMPLETED, CLOSE
}
