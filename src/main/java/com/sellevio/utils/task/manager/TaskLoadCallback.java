package com.sellevio.utils.task.manager;

/**
 * Builds the player's persona in the background; TaskDisplayRules.loadTaskList posts it.
 */
class TaskLoadCallback implements Runnable {

    final TaskDisplayRules rules;

    TaskLoadCallback(TaskDisplayRules rules) {
        this.rules = rules;
    }

    @Override
    public void run() {
        TaskFilter.getInstance().buildPersona();
    }
}
