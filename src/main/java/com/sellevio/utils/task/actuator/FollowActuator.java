/*
 * Runs "follow" tasks. The base executeTask goes first, and it either handles the task or starts
 * it. If it only started the task, dispatch tries to open the target app. When that fails, it
 * tries the in-app browser list and then the system browser. checkTask uses the shared
 * commonCheck.
 */
package com.sellevio.utils.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.util.TaskUtils;

import java.io.Serializable;

public class FollowActuator extends TaskActuator implements Serializable {

    /**
     * Returns true only when the base class handled the task; after a dispatch it returns false.
     */
    @Override
    public boolean executeTask(Activity activity, boolean useCache) {
        boolean result = false;
        if (Logger.isEnabled()) {
            Logger.log("TaskActuator follow executeTask");
        }
        boolean executeResult = super.executeTask(activity, useCache);
        if (executeResult) {
            result = true;
            return result;
        }

        Task task = getTask();
        if (task == null) {
            return result;
        }
        TaskContent taskContent = task.getTaskContent();
        if (taskContent == null) {
            return result;
        }
        if (activity == null) {
            return result;
        }
        String taskType = "follow";
        if (Logger.isEnabled()) {
            Logger.log("TaskActuator follow executeTask, taskId:" + task.getId() + " taskType:" + taskContent.getTaskType());
        }
        dispatch(activity, task, taskContent, taskType);
        return result;
    }

    private void dispatch(Activity appActivity, Task task, TaskContent taskContent, String taskType) {
        // "Open target" is reported only when the app route succeeds.
        boolean result = tryOpenTarget(appActivity, taskContent, taskType);
        if (result) {
            TaskTracker.getInstance().reportOpenTarget(task);
            return;
        }

        // The system browser is used only when the browser list does not open.
        if (!executeByBrowser(appActivity, taskContent, taskType)) {
            executeBySystemBrowser(appActivity, taskContent, taskType);
        }
    }

    /**
     * Needs a valid target package name and a non-empty target feature, or it returns false.
     */
    private boolean tryOpenTarget(Activity appActivity, TaskContent taskContent, String taskType) {
        boolean result = false;
        String targetPkgName = taskContent.getTargetPkgName();
        boolean isAppLink = TaskUtils.isValid(targetPkgName);
        if (!isAppLink) {
            return result;
        }
        String targetFeature = taskContent.getTargetFeature();
        if (TextUtils.isEmpty(targetFeature)) {
            return result;
        }
        boolean isEmpty = TextUtils.isEmpty(taskContent.getUri());
        boolean isEmpty2 = TextUtils.isEmpty(taskContent.getWebUrl());
        // The package is launched directly, and true is returned, only when both the uri and the
        // web url are empty.
        if (isEmpty && isEmpty2) {
            executeAppByPkg(appActivity, targetPkgName, taskType);
            result = true;
        } else {
            Uri uri = null;
            // The deep link is built from the task's uri.
            String uriStr = TaskUtils.buildUrl(appActivity, taskContent, taskContent.getUri(), false);
            try {
                uri = Uri.parse(uriStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri != null) {
                // A feature containing the literal checked here is opened by component name; any
                // other feature is opened by package and uri.
                if (targetFeature.contains("wechat")) {
                    result = executeAppByComponentName(appActivity, uri, targetPkgName, taskType);
                } else {
                    result = executeAppByPkgUri(appActivity, uri, targetPkgName, taskType);
                }
            }
        }
        return result;
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        // On API 24 and above, commonCheck returns at once.
        commonCheck(context);
    }
}
