package com.sellevio.utils.task.presenter;

import com.sellevio.utils.task.manager.TaskActiveManager;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.util.TaskState;

/**
 * Whether a task can be offered: an offered or started task can; a completed or closed one only
 * once its next step or a new life (relive) is due, which this check then activates.
 */
public class TaskStateChecker {

    private static final TaskStateChecker instance = new TaskStateChecker();

    private TaskStateChecker() {
    }

    public static TaskStateChecker getInstance() {
        return instance;
    }

    public boolean checkState(Task task, TaskState state) {
        if (task == null) {
            return false;
        }
        if (state == null || TaskState.ACTIVITY.equals(state) || TaskState.RUNNING.equals(state)) {
            return true;
        }
        TaskActiveManager manager = TaskActiveManager.getInstance();
        return manager.advanceBranch(task, state) || manager.tryReliveTask(task, state);
    }

    public boolean isStateValid(Task task, TaskState state) {
        return checkState(task, state);
    }

    public boolean isAvailable(Task task, TaskState state) {
        return checkState(task, state);
    }
}
