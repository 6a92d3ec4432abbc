/*
 * Background job, queued by TaskConfigManager.fetchConfigAsync, that asks TemplateManager to load
 * the default template.
 */
package com.sellevio.utils.task.data;

class TaskConfigRunnable implements Runnable {
    final TaskConfigManager owner;

    TaskConfigRunnable(TaskConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        TemplateManager.getInstance().loadDefaultTemplate();
    }

}
