/*
 * Runs "app" tasks. The base executeTask goes first, and it either handles the task fully or
 * starts it. If it only started the task, dispatch tries each way to open the target in turn: the
 * installed app by target id, a deep link, an app store link, the in-app browser list, and finally
 * the system browser. The first way that succeeds ends the chain. checkTask completes an install
 * task once its target app is present, and only runs on API level 23 or lower.
 */
package com.sellevio.utils.task.actuator;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.util.TaskUtils;
import com.sellevio.utils.task.view.WebActivity;

import java.io.Serializable;

public class AppActuator extends TaskActuator implements Serializable {

    /**
     * Returns true only when the base class handled the task. After a fresh start it dispatches
     * and returns false, even when an app was opened.
     */
    @Override
    public boolean executeTask(Activity activity, boolean useCache) {
        boolean result = false;
        // On its normal path this call sets the task to RUNNING, saves it and reports its start,
        // before any app is opened.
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
        String taskType = "app";
        if (Logger.isEnabled()) {
            Logger.log("TaskActuator app executeTask, taskId:" + task.getId() + " taskType:" + taskContent.getTaskType());
        }
        dispatch(activity, task, taskContent, taskType);
        return result;
    }

    private void dispatch(Activity appActivity, Task task, TaskContent taskContent, String taskType) {
        // Success here reports "running" rather than "open target", and skips saveInstallTask.
        boolean result = tryOpenApp(appActivity, taskContent, taskType);
        if (result) {
            TaskTracker.getInstance().reportRunning(task);
            return;
        }

        // The task is saved as an install task before every fallback step, so each of them runs
        // with it already recorded.
        TaskDataManager.getInstance().saveInstallTask(task);
        result = tryOpenTargetUri(appActivity, task, taskContent, taskType);
        if (result) {
            TaskTracker.getInstance().reportOpenTarget(task);
            return;
        }
        result = tryOpenAppStore(appActivity, task, taskContent, taskType);
        if (result) {
            TaskTracker.getInstance().reportOpenTarget(task);
            return;
        }
        // The system browser is tried only when the in-app browser list fails.
        result = executeByBrowser(appActivity, taskContent, taskType);
        if (result) {
            return;
        }
        executeBySystemBrowser(appActivity, taskContent, taskType);
    }

    /**
     * The target id is used as a package name for the launch intent. When checkAppVerification is
     * true, this counts as success without launching anything.
     */
    private boolean tryOpenApp(Activity appActivity, TaskContent taskContent, String taskType) {
        boolean result = false;
        String targetId = taskContent.getTargetId();
        boolean isAppLink = TaskUtils.isValid(targetId);
        if (isAppLink) {
            boolean isDone = checkAppVerification(appActivity);
            if (!isDone) {
                result = executeAppByPkg(appActivity, targetId, taskType);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true only when all of these hold: the application is set, the branch requires
     * verification by app, the target package equals this app's own package, the location is
     * "sdk_native", and the branch shows detail. If the current activity is a WebActivity, it is
     * also finished.
     */
    private boolean checkAppVerification(Activity activity) {
        boolean result = false;
        Task task = getTask();
        if (task == null) {
            return result;
        }
        if (AppInitializer.application == null) {
            return result;
        }
        TaskBranch taskBranch = TaskUtils.getTaskBranch(task);
        if (taskBranch == null) return false;
        boolean isVerification = taskBranch.isVerificationByApp();
        if (!isVerification) return false;
        String currentPkg = AppInitializer.application.getPackageName();
        String pkg = TaskUtils.getTargetPkg(getTask());
        if (TextUtils.isEmpty(currentPkg)) return false;
        if (currentPkg.equals(pkg)) {
            String locationType = task.getShowLocationType();
            if ("sdk_native".equals(locationType)) {
                boolean isShowDetail = taskBranch.isShowDetail();
                if (isShowDetail) {
                    try {
                        if (activity != null && activity instanceof WebActivity) {
                            activity.finish();
                        }
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Needs a valid target package name. It returns true as soon as openApp is called, whatever
     * that launch does.
     */
    private boolean tryOpenTargetUri(Activity appActivity, Task task, TaskContent taskContent, String taskType) {
        boolean result = false;
        String targetPkgName = taskContent.getTargetPkgName();
        boolean isAppLink = TaskUtils.isValid(targetPkgName);
        if (!isAppLink) {
            return result;
        }
        Uri uri = null;
        String deepLinkString = TaskUtils.buildUrl(appActivity, taskContent, taskContent.getUri(), false);
        try {
            // uri stays null if parsing throws, and that case returns false.
            uri = Uri.parse(deepLinkString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isNullUri = uri == null;
        if (isNullUri) {
            return result;
        }
        openApp(appActivity, task, uri, targetPkgName, taskType);
        result = true;
        return result;
    }

    private boolean tryOpenAppStore(Activity appActivity, Task task, TaskContent taskContent, String taskType) {
        boolean result = false;
        String appStore = taskContent.getAppStore();
        boolean isAppLink = TaskUtils.isValid(appStore);
        if (!isAppLink) {
            return result;
        }
        Uri uri = null;
        // The link is built from the app store uri, with the last buildUrl argument set to true,
        // unlike the deep link.
        String appStoreString = TaskUtils.buildUrl(appActivity, taskContent, taskContent.getAppStoreUri(), true);
        try {
            uri = Uri.parse(appStoreString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isNullUri = uri == null;
        if (isNullUri) {
            return result;
        }
        // The app store value is passed as the package, in place of the target package name.
        openApp(appActivity, task, uri, appStore, taskType);
        result = true;
        return result;
    }

    private void openApp(Activity appActivity, Task task, Uri uri, String pkg, String taskType) {
        TaskContent taskContent = task.getTaskContent();
        String targetFeature = taskContent.getTargetFeature();
        // For this target feature, the uri is ignored and the package is launched by its launch
        // intent.
        if ("googleplay_search".equals(targetFeature)) {
            executeAppByPkg(appActivity, pkg, taskType);
            return;
        }
        executeAppByPkgUri(appActivity, uri, pkg, taskType);
    }

    /**
     * The base checkTask is empty. The target app is checked only when checkHeightVersion is
     * false: API 23 is checked, and API 24 returns early.
     */
    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        Task task = getTask();
        if (task == null) {
            return;
        }
        boolean isHeightVersion = checkHeightVersion();
        if (isHeightVersion) {
            return;
        }
        checkTargetApp(context);
    }
}
