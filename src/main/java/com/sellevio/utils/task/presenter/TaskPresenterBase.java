/*
 * Holds checks shared by task presenters such as TaskAvailability, each handed to a manager.
 * Arrival delay and location rules go to TaskDisplayRules, the daily reload to TaskDataManager,
 * and template readiness to TaskStorage and TemplateManager.
 */
package com.sellevio.utils.task.presenter;

import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskTemplate;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskStorage;
import com.sellevio.utils.task.data.TemplateManager;
import com.sellevio.utils.task.manager.TaskDisplayRules;

public abstract class TaskPresenterBase {

    boolean isArrivalDelayPassed() {
        return TaskDisplayRules.getInstance().isDelayPassed();
    }

    public boolean isTemplateReady() {
        // Ready means a default template is stored under defaultTemplateKey and the directory
        // derived from its path is reported as downloaded; no stored template gives false.
        TaskTemplate template = (TaskTemplate) TaskStorage.getInstance()
                .getObject("defaultTemplateKey");
        if (template == null) {
            return false;
        }
        String templatePath = template.getTemplatePath();
        String templateDir = TemplateManager.getInstance().getTemplateDir(templatePath);
        return TemplateManager.getInstance().isTemplateDownloaded(templateDir);
    }

    void clearTaskCache() {
        TaskDataManager.getInstance().loadDailyTasks();
    }

    boolean canShowTask(Task task, String showLocationType, boolean debugTask) {
        return TaskDisplayRules.getInstance().isLocationAllowed(task, showLocationType, debugTask);
    }
}
