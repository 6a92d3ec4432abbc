/*
 * Timer callback that TaskExecutor posts for the end of the experience time; it only calls
 * onArrival.
 */
package com.sellevio.utils.task.presenter;

class TaskArrivalRunnable implements Runnable {

    final TaskExecutor presenter;

    TaskArrivalRunnable(TaskExecutor presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.onArrival();
    }
}
