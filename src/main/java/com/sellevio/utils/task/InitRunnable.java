/*
 * Runnable that TaskAgent.initData hands to TaskFacade.runInBackground; running it calls
 * initTasks.
 */
package com.sellevio.utils.task;

import com.sellevio.utils.task.presenter.TaskFacade;

final class InitRunnable implements Runnable {
    InitRunnable() {
    }

    @Override
    public void run() {
        TaskFacade.getInstance().initTasks();
    }
}
