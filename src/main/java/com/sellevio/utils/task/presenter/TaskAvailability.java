/*
 * Answers whether any of today's tasks can be shown for a package and display location. It returns
 * false early when the arrival delay has not passed or the default template is not downloaded, and
 * the second case also starts an async config fetch. It then reloads the daily tasks and returns
 * true on the first task that matches the package, is allowed at the location, and is available in
 * its current state.
 */
package com.sellevio.utils.task.presenter;

import java.util.ArrayList;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.data.TaskConfigManager;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.util.TaskState;
import com.sellevio.utils.task.util.TaskUtils;

public class TaskAvailability extends TaskPresenterBase {

    private static final TaskAvailability instance = new TaskAvailability();

    private TaskAvailability() {
    }

    public static TaskAvailability getInstance() {
        return instance;
    }

    public boolean hasTask(String pkgName, String showLocationType, boolean isDebug) {
        if (!isArrivalDelayPassed()) {
            if (Logger.isEnabled()) {
                Logger.log("task hasTask:false,because not arrival delay time");
            }
            return false;
        }
        if (!isTemplateReady()) {
            // 默认模板没有下载，没有下载不继续
            if (Logger.isEnabled()) {
                Logger.log("task hasTask:false,because template not exist");
            }
            TaskConfigManager.getInstance().fetchConfigAsync();
            return false;
        }

        // TaskDataManager.loadDailyTasks runs here, before getTodayTaskList is read.
        clearTaskCache();
        ArrayList<Task> todayTaskList = TaskDataManager.getInstance().getTodayTaskList();
        if (todayTaskList == null || todayTaskList.size() <= 0) {
            if (Logger.isEnabled()) {
                Logger.log("task task hasTask:false,because todayTaskList is null");
            }
            return false;
        }

        // Null entries are skipped, and the checks run in the order package, location, state.
        for (Task task : todayTaskList) {
            if (task == null) {
                continue;
            }
            if (!TaskUtils.matchesPkg(task.getTaskContent(), pkgName)) {
                continue;
            }
            if (!canShowTask(task, showLocationType, isDebug)) {
                continue;
            }
            TaskState taskState = task.getTaskState();
            if (TaskStateChecker.getInstance().isAvailable(task, taskState)) {
                return true;
            }
        }
        return false;
    }
}
