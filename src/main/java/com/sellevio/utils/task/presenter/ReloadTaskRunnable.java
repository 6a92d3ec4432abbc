/*
 * Background job that reruns TaskPreloader.preloadTasks, printing any exception instead of letting
 * it reach the executor.
 */
package com.sellevio.utils.task.presenter;

import com.sellevio.utils.task.manager.TaskPreloader;

class ReloadTaskRunnable implements Runnable {

    final TaskFacade presenter;

    ReloadTaskRunnable(TaskFacade presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        try {
            TaskPreloader.getInstance().preloadTasks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
