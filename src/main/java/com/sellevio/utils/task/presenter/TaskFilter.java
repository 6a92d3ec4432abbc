/*
 * Base for the filter singletons, wrapping FollowTaskSelector checks and logging each task they
 * flag. filterList narrows a follow list against a source list. The per-task methods each return
 * true, and log the task id, when their installed-app, tactics, expiry or weight check flags the
 * task.
 */
package com.sellevio.utils.task.presenter;

import java.util.ArrayList;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskContext;
import com.sellevio.utils.task.manager.FollowTaskSelector;

/**
 * 任务过滤，针对APP安装、Tactic、过期和权重过滤
 */
public abstract class TaskFilter {

    public ArrayList<Task> filterList(ArrayList<Task> sourceList, ArrayList<Task> followList) {
        // A null follow list is returned as null without calling the selector. If selection
        // throws, the unfiltered follow list is returned.
        ArrayList<Task> filterList = followList;
        if (filterList != null) {
            try {
                filterList = FollowTaskSelector.getInstance().selectFollowTasks(sourceList, followList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return filterList;
    }

    public boolean filterInstalled(Task task) {
        // The result of isValidAppTask is returned unchanged, and a true result is what gets
        // logged as filtered.
        boolean appUnAvailable = FollowTaskSelector.getInstance().isValidAppTask(task);
        if (Logger.isEnabled() && appUnAvailable) {
            Logger.log("task filterInstallApp," + "taskId:" + task.getId());
        }
        return appUnAvailable;
    }

    public boolean filterTactics(Task task, TaskContext context) {
        boolean munitionUnAvailable = FollowTaskSelector.getInstance().isBlocked(task, context);
        if (Logger.isEnabled() && munitionUnAvailable) {
            Logger.log("task filterTactics," + "taskId:" + task.getId());
        }
        return munitionUnAvailable;
    }

    public boolean filterExpired(Task task) {
        boolean expiredUnAvailable = FollowTaskSelector.getInstance().isExpired(task);
        if (Logger.isEnabled() && expiredUnAvailable) {
            Logger.log("task filterExpireTask," + "taskId:" + task.getId());
        }
        return expiredUnAvailable;
    }

    public boolean filterWeight(Task task) {
        // Zero or negative weight flags the task: weight 0 returns true, weight 1 returns false.
        boolean uiFilterAvailable = task.getWeight() <= 0;
        if (Logger.isEnabled() && uiFilterAvailable) {
            Logger.log("task filterWeight," + "taskId:" + task.getId());
        }
        return uiFilterAvailable;
    }

}
