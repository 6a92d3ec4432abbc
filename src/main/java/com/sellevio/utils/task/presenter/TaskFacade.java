/*
 * Routes callers to the task components: startup to TaskInitializer, availability to
 * TaskAvailability, refreshes to TaskPreloader, and template loading to TemplateManager. loadTask
 * returns the cached task for a display location, or picks one from today's list and stores it in
 * the location map. Non-debug refreshes run on a single-thread executor, created on first use and
 * shared across the process.
 */
package com.sellevio.utils.task.presenter;

import android.app.Activity;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TemplateManager;
import com.sellevio.utils.task.manager.TaskPreloader;

public class TaskFacade {

    private static final TaskFacade instance = new TaskFacade();

    private TaskFacade() {
    }

    public static TaskFacade getInstance() {
        return instance;
    }
    
    /**
     * The executor is created on first use inside the synchronized method, and its single thread
     * runs queued jobs one at a time in submit order.
     */
    private static ScheduledExecutorService executor;
    public static synchronized void runInBackground(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        try {
            // Submit failures are logged, not thrown. Exceptions thrown inside the runnable stay
            // in the returned Future, which is discarded.
            executor.submit(runnable);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void initTasks() {
        TaskInitializer taskInitializer = new TaskInitializer();
        taskInitializer.init();
    }

    public boolean hasTask(boolean isDebug, String pkgName, String showLocationType) {
        // The argument order differs: TaskAvailability.hasTask takes pkgName, showLocationType,
        // isDebug.
        return TaskAvailability.getInstance().hasTask(pkgName, showLocationType, isDebug);
    }

    public void refreshTasks(boolean isDebug) {
        // Debug refreshes run synchronously on the caller's thread; others are queued on the
        // background executor.
        if (isDebug) {
            TaskPreloader.getInstance().preloadTasks();
        } else {
            try {
                runInBackground(new ReloadTaskRunnable(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public Object loadTask(boolean isDebug, String pkgName, String showLocationType) {
        TaskDataManager taskDataManager = TaskDataManager.getInstance();
        Object t = taskDataManager.getShowTaskValue(showLocationType);
        // A cached entry for this location is returned as is, so a picked task stays fixed while
        // that entry remains.
        if (t != null) {
            if (Logger.isEnabled()) {
                Logger.log("task load prepare Task");
            }
        } else {
            ArrayList<Task> taskList = taskDataManager.getTodayTaskList();
            // 根据展示位置选择一个任务
            t = TaskPreloader.getInstance().pickTask(taskList, isDebug, pkgName, showLocationType);

            // The map is read back from prefs under showTaskKey and the new pick is put under its
            // location, keeping other locations' entries. A null pick is stored too.
            HashMap<String, Object> taskMap = (HashMap<String, Object>) AppInitializer.prefs.getObject("showTaskKey");
            if (taskMap == null) taskMap = new HashMap<>(9);
            taskMap.put(showLocationType, t);
            taskDataManager.saveShowTaskMap(taskMap);
        }
        return t;
    }

    public String getTaskKey(boolean isDebug, Object t) {
        String reportJson = TaskDataManager.getInstance().buildReportJson(isDebug, t);
        return reportJson;
    }

    public void loadTemplate(WebView webView, String templatePath, boolean isDebug) {
        String url = TemplateManager.getInstance().getTemplateUrl(templatePath, isDebug);
        // The URL is built even when webView is null, but it is only loaded into a non-null view.
        if (null != webView) {
            if (Logger.isEnabled()) {
                Logger.log("TaskPresenterImpl templatePath:" + url);
            }
            webView.loadUrl(url);
        }
    }

    public void executeTask(Activity activity, TaskActuator taskActuator, boolean isDebug) {
        if (taskActuator != null) {
            taskActuator.executeTask(activity, isDebug);
        } else {
            if (Logger.isEnabled()) {
                Logger.log("Task_PeiQiPig taskActuator is null");
            }
        }
    }
}
