package com.sellevio.utils.task.view;

import com.sellevio.utils.task.model.Task;

/**
 * The task whose reward the player was last told of: set when a task completes, cleared on resume.
 */
public final class TaskShowMsg {

    public static Task showRewardsTask;

    private TaskShowMsg() {
    }
}
