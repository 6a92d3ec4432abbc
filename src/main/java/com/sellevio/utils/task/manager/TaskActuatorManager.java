/*
 * Launches a task's action from an Activity. The possible actions are an in-app list or banner pop
 * window for rule branches, the WebActivity detail page, another installed app by package or
 * launcher component, a listed browser, or the in-app TaskBrowser. Several paths set process-wide
 * TaskConfig flags that other screens read. Successful browser and web launches store the opened
 * package through TaskDataManager.saveExecuteTask and notify TaskEventPresenter. handleClosedTask
 * records which placement was closed without completion by setting the matching TaskConfig flag.
 */
package com.sellevio.utils.task.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskStorage;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.presenter.TaskEventPresenter;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskState;
import com.sellevio.utils.task.util.TaskUtils;
import com.sellevio.utils.task.view.TaskBrowser;
import com.sellevio.utils.task.view.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class TaskActuatorManager {
    private static final TaskActuatorManager instance = new TaskActuatorManager();
    /**
     * Prefix for log messages from this class.
     */
    private final String tag = "TaskActuatorManager";

    private TaskActuatorManager() {
    }

    public static TaskActuatorManager getInstance() {
        return instance;
    }

    /**
     * 执行任务
     */
    public boolean executeTask(Activity activity, Task task, TaskBranch branch, TaskDataManager taskDataManager) {
        // A null activity yields false. Rule branches are checked before detail branches, and the
        // result is true only when something was shown or the task was started.
        boolean isEnter = false;
        if (activity != null) {
            if (branch.isShowRule()) {
                String locationType = task.getShowLocationType();

                // "list" placements go through app verification and "sdk_banner" placements open a
                // pop window; any other location type returns false.
                if ("list".equals(locationType)) {
                    isEnter = executeVerifiedTask(activity, task, branch, taskDataManager);
                } else if ("sdk_banner".equals(locationType)) {
                    // A set banner-pop flag is consumed here without showing anything, so that
                    // call returns false and the next call shows the pop window.
                    if (task.isBannerPopWindow()) {
                        task.setBannerPopWindow(false);
                    } else {
                        // The flag is set before showPopWindow, so the display code can already
                        // see that the banner rule is showing.
                        TaskConfig.showingBannerRule = true;

                        TaskContent taskContent = task.getTaskContent();
                        TaskDisplayManager.getInstance().showPopWindow(activity, taskContent.getTaskType(), task.getEnterType(), locationType, task);

                        isEnter = true;
                    }
                }
            } else if (branch.isShowDetail()) {
                String oldCopy = branch.getDetailCopy();
                // The task is saved only when the branch has a non-empty detail copy; the detail
                // page is opened either way.
                if (!TextUtils.isEmpty(oldCopy)) {
                    TaskDataManager.getInstance().updateTask(task);
                }

                showDetailPage2(activity, task, branch);
                isEnter = true;
            }
        }
        return isEnter;
    }

    /**
     * 执行验证型任务
     */
    private boolean executeVerifiedTask(Activity activity, Task task, TaskBranch branch, TaskDataManager taskDataManager) {
        // Only app-verified branches whose target id equals this application's package name are
        // accepted. Such a task becomes RUNNING and is saved through the passed taskDataManager;
        // everything else returns false.
        if (branch.isVerificationByApp()) {
            //是否为本APP
            TaskContent taskContent = task.getTaskContent();
            String targetId = taskContent.getTargetId();
            String appPkg = AppInitializer.application.getPackageName();
            if (!TextUtils.isEmpty(targetId) && targetId.equals(appPkg)) {
                // When the caller is already a WebActivity, it switches to its task list.
                if (activity != null && activity instanceof WebActivity) {
                    WebActivity webActivity = (WebActivity) activity;
                    webActivity.showTaskList();
                }

                task.setTaskState(TaskState.RUNNING);
                taskDataManager.updateTask(task);

                return true;
            }
        }
        return false;
    }

    private void showDetailPage2(Activity activity, Task task, TaskBranch branch) {
        if (activity != null && task != null && branch != null) {
            // The location type is stored in TaskStorage under "detailLocationTypeKey" so the
            // detail screen can read it, because the task and branch themselves are not put into
            // the intent.
            TaskConfig.showingDetail = true;
            String locationType = task.getShowLocationType();

            TaskStorage taskStorage = TaskStorage.getInstance();
            taskStorage.putString("detailLocationTypeKey", locationType);

            // An existing WebActivity shows the details in place; any other activity starts a new
            // WebActivity with the taskDetailKey extra. A failed launch is only printed, and
            // showingDetail stays set.
            if (activity instanceof WebActivity) {
                WebActivity webActivity = (WebActivity) activity;
                webActivity.showDetailPage(task, branch);
            } else {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("taskDetailKey", true);
                // detailPageFlag is cleared only on the path that starts a new WebActivity.
                TaskConfig.detailPageFlag = false;
                intent.putExtra("locationTypeKey", locationType);

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 由已安装的APP打开应用
     *
     * @param activity 上下文
     * @param pkg      包名
     * @param uri      schemeType
     */
    public Boolean openByPackageUri(Activity activity, Task task, Uri uri, String pkg,
                                    String taskType) {
        if (Logger.isEnabled()) {
            String msg = tag + " executeAppByPkgUri taskId:" + task.getId() + " pkg:" + pkg + " uri:" + uri + " taskType:" + taskType;
            Logger.log(msg);
        }
        // ACTION_VIEW is limited to the given package and opened in a new task. The method returns
        // false only when no activity handles the intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(pkg);
        putReferrer(intent, task, taskType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    private void putReferrer(Intent intent, Task task, String taskType) {
        // A referrer is added only for "follow" tasks that request one. API 22 and later use
        // EXTRA_REFERRER_NAME, API 17 to 21 use EXTRA_REFERRER, and earlier versions add nothing.
        if ("follow".equals(taskType) && task.isSetReferrer()) {
            String referrer = task.getReferrer();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent.putExtra(Intent.EXTRA_REFERRER_NAME, referrer);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                intent.putExtra(Intent.EXTRA_REFERRER, referrer);
            }
        }
    }

    /**
     * 通过组件名启动
     *
     * @param uri 跳转链接
     * @param pkg 目标APP包名
     * @return true/false
     */
    public boolean openByComponentName(Activity activity, Task task, Uri uri, String pkg, String taskType) {
        if (Logger.isEnabled()) {
            String msg = tag + " executeAppByComponentName taskId:" + task.getId()
                    + " pkg:" + pkg + " uri:" + uri + " taskType:" + taskType;
            Logger.log(msg);
        }

        if (activity == null) {
            return false;
        }

        PackageManager packageManager = activity.getPackageManager();
        if (packageManager == null)
            return false;

        PackageInfo pi;

        try {
            // NameNotFoundException means the package is not installed, so the method returns
            // false.
            pi = packageManager.getPackageInfo(pkg, 0);
            if (pi == null)
                return false;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logException(e);
            return false;
        }

        // Finds the package's launcher activities to serve as explicit targets for the view
        // intent.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pi.packageName);

        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        if (list == null || list.size() == 0)
            return false;

        // Only the first non-null launcher entry is tried; the break ends the loop after one
        // attempt whether or not it succeeded. The referrer check here uses the task content's
        // type rather than the taskType parameter.
        for (ResolveInfo ri : list) {
            if (ri == null)
                continue;

            String packageName = ri.activityInfo.packageName;
            String className = ri.activityInfo.name;

            // The URI is sent with ACTION_VIEW directly to the launcher activity's component.
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);

            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            putReferrer(launchIntent, task, task.getTaskContent().getTaskType());
            launchIntent.setComponent(new ComponentName(packageName, className));

            try {
                activity.startActivity(launchIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                Logger.logException(e);
            }

            break;
        }

        return false;
    }

    /**
     * 通过执行浏览器链接(BrowserList打开)
     */
    public boolean executeByBrowserList(Activity activity, Task task, Uri uri, String browserList, String taskType) {
        boolean isSuccess = false;

        // Browsers are tried in list order, and the first installed one ends the loop even if
        // opening it failed. That browser is still recorded on the task, saved and notified, so
        // isSuccess alone tells whether the page opened.
        ArrayList<String> browserNameList = TaskUtils.getBrowserList(browserList);
        if (browserNameList != null && browserNameList.size() > 0) {
            for (String browserName : browserNameList) {
                //判断指定浏览器是否安装
                if (TaskUtils.isBrowserInstalled(browserName)) {
                    if (Logger.isEnabled()) {
                        String msg = "open browser,browserName:" + browserName;
                        Logger.log(msg);
                    }

                    isSuccess = openByPackageUri(activity, task, uri, browserName, taskType);

                    task.setOpenBrowserPkg(browserName);
                    TaskDataManager.getInstance().saveExecuteTask(task);

                    TaskEventPresenter.getInstance().notifyTaskChanged(task, task.getShowLocationType());
                    break;
                }
            }

        }
        return isSuccess;
    }

    public boolean executeByWebView(Activity activity, Task task, TaskContent taskContent, String taskType) {
        boolean isSuccess = false;

        // Any missing input, or no application instance, returns false before anything is
        // launched.
        if (activity == null || task == null || taskContent == null || AppInitializer.application == null) {
            return false;
        }

        // Tasks not marked to run in a WebView return false without launching.
        if (taskContent.isRunByWebView()) {
            String link = TaskUtils.buildLink(activity, taskContent, taskContent.getWebUrl(), false);

            if (Logger.isEnabled()) {
                String msg = tag + " executeByWebView\uff1ataskId:" + task.getId() + " taskType:" + taskType + " link:" + link;
                Logger.log(msg);
            }

            // TaskBrowser receives the built link and the task's location type as extras.
            Intent intent = new Intent(activity, TaskBrowser.class);
            intent.putExtra("webUrlKey", link);
            intent.putExtra("locationTypeKey", task.getShowLocationType());

            try {
                activity.startActivity(intent);
                isSuccess = true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // On success, this app's own package is recorded as the browser, the web open is
            // reported, and the task is saved and listeners notified; on failure nothing is
            // recorded.
            if (isSuccess) {
                task.setOpenBrowserPkg(AppInitializer.application.getPackageName());
                TaskTracker.getInstance().reportOpenWeb(task);

                TaskDataManager.getInstance().saveExecuteTask(task);
                TaskEventPresenter.getInstance().notifyTaskChanged(task, task.getShowLocationType());
            }
        }
        return isSuccess;
    }

    public void handleClosedTask(Task task, boolean isCompleted) {
        if (task != null) {
            // Completed tasks change no flags. Each placement sets its own closed flag;
            // "sdk_banner" also clears bannerView, sets interPopClosed and remembers the banner
            // task id. Unknown location types are ignored.
            switch (task.getShowLocationType()) {
                case "list":
                    if (!isCompleted)
                        TaskConfig.listClosed = true;
                    break;
                case "sdk_inter":
                case "popwindow":
                    if (!isCompleted)
                        TaskConfig.interPopClosed = true;
                    break;
                case "sdk_banner":
                    if (!isCompleted) {
                        TaskConfig.bannerView = null;
                        TaskConfig.interPopClosed = true;
                        TaskConfig.bannerTaskId = task.getId();
                    }
                    break;
                case "sdk_native":
                    if (!isCompleted)
                        TaskConfig.nativeClosed = true;
                    break;
            }
        }
    }
}
