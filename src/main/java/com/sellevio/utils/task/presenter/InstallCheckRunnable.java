/*
 * Runs one tick of the install poll started by InstallCheckPresenter, reading and updating the
 * presenter's package-private fields directly. Each tick increments the count and stops on a
 * missing package name, a count of 20 or no pending task. Once the package is installed it starts
 * the task timer. Otherwise it reposts itself every 3 seconds while isAppAvailable holds.
 */
package com.sellevio.utils.task.presenter;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.util.TaskUtils;

class InstallCheckRunnable implements Runnable {

    final InstallCheckPresenter presenter;

    InstallCheckRunnable(InstallCheckPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // 定时检测判断是否已经安装并外部启动了
        presenter.checkCount++;
        if (Logger.isEnabled()) {
            Logger.log("check install app is open," + "check count:" + presenter.checkCount);
        }

        if (TextUtils.isEmpty(presenter.appPackageName)) {
            presenter.reset();
            return;
        }
        // The count starts at 0 and the first tick runs at once, so tick 20 arrives about 57
        // seconds in (19 reposts of 3000 ms) and ends the poll.
        if (presenter.checkCount >= 20) {
            // 总计一分钟，一分钟未检查到，判定为安装失败
            presenter.reset();
            return;
        }
        if (presenter.pendingTask == null) {
            presenter.reset();
            return;
        }
        // The start time is set and saved before scheduleTask, because checkAndComplete later
        // measures elapsed time from it.
        if (TaskUtils.isAppInstalled(AppInitializer.application, presenter.appPackageName)) {
            // 已经安装了
            presenter.pendingTask.setStartTaskTime(System.currentTimeMillis());
            TaskDataManager.getInstance().updateTask(presenter.pendingTask);
            // 上报任务开始运行
            TaskTracker.getInstance().reportRunning(presenter.pendingTask);
            // 标记当前执行的任务
            TaskDataManager.getInstance().saveExecuteTask(presenter.pendingTask);
            // 计时检查完成
            TaskExecutor.getInstance().scheduleTask(presenter.pendingTask);
            presenter.reset();
        } else if (presenter.isAppAvailable(AppInitializer.application, presenter.pendingTask)) {
            presenter.handler.postDelayed(presenter.checkRunnable, 3000L);
        }
    }
}
