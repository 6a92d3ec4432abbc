package com.sellevio.utils.task.manager;

/**
 * Closes the task dialog that a "home" interstitial has shown for too long.
 */
class HomeDismissRunnable implements Runnable {

    final TaskDisplayManager manager;

    HomeDismissRunnable(TaskDisplayManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.dismissDialog();
    }
}
