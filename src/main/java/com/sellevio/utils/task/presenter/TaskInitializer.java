/*
 * Runs task startup in a fixed order. It loads display rules, updates task control, loads the last
 * tasks from RemoteTaskLoader and stores them through TaskDataManager. It then records the first
 * start date and the start time, and finally starts an async config fetch.
 */
package com.sellevio.utils.task.presenter;

import java.util.ArrayList;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.data.RemoteTaskLoader;
import com.sellevio.utils.task.data.TaskConfigManager;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskStorage;
import com.sellevio.utils.task.manager.TaskDisplayRules;
import com.sellevio.utils.task.manager.TaskParser;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskUtils;

public class TaskInitializer {

    public void init() {
        if (Logger.isEnabled()) {
            Logger.log("Task_PeiQiPig init task");
        }
        TaskDisplayRules.getInstance().loadTaskList();
        TaskParser.getInstance().updateTaskControl();
        ArrayList<Task> tasks = packageTasks();
        saveTasks(tasks);
        markStartDate();
        recordNow();
        cleanupTasks();
    }

    private void cleanupTasks() {
        // Only starts TaskConfigManager's async config fetch, and it runs last in init.
        TaskConfigManager.getInstance().fetchConfigAsync();
    }

    private void markStartDate() {
        long markDate = TaskStorage.getInstance().getLong("markNowDateKey");
        // The date is written only when none is stored (zero or negative), so later runs keep the
        // first value parsed from TaskConfig.DateHolder.DATE.
        if (markDate <= 0) {
            markDate = TaskUtils.parseDate(TaskConfig.DateHolder.DATE);
            TaskStorage.getInstance().putLong("markNowDateKey", markDate);
        }
    }

    private void recordNow() {
        long currentTimeMillis = System.currentTimeMillis();
        // startTime is set on first run and reset only when the clock reads earlier than it, for
        // example after the device time is moved back; otherwise the earlier value is kept.
        if (TaskConfig.startTime <= 0) {
            TaskConfig.startTime = currentTimeMillis;
        } else {
            long delta = currentTimeMillis - TaskConfig.startTime;
            if (delta < 0) {
                TaskConfig.startTime = currentTimeMillis;
            }
        }
    }

    private ArrayList<Task> packageTasks() {
        if (Logger.isEnabled()) {
            Logger.log("Task_PeiQiPig package task");
        }
        RemoteTaskLoader taskLoader = new RemoteTaskLoader();
        ArrayList<Task> tasks = taskLoader.loadLastTasks();
        return tasks;
    }

    private void saveTasks(ArrayList<Task> tasks) {
        TaskDataManager.getInstance().updateTaskList(tasks, true);
    }
}
