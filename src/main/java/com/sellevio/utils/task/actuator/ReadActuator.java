package com.sellevio.utils.task.actuator;

import android.app.Activity;
import android.content.Context;

import com.sellevio.utils.task.model.Task;

import java.io.Serializable;

/**
 * Opens a "read" task's page: in the in-app browser when the task asks for it, else in a listed
 * browser, else in the default browser.
 */
public class ReadActuator extends TaskActuator implements Serializable {

    @Override
    public boolean executeTask(Activity activity, boolean useCache) {
        if (super.executeTask(activity, useCache)) {
            return true;
        }
        Task task = getTask();
        if (task == null || task.getTaskContent() == null || activity == null) {
            return false;
        }
        if (!executeByWebView(activity, task.getTaskContent(), "read")
                && !executeByBrowser(activity, task.getTaskContent(), "read")) {
            executeBySystemBrowser(activity, task.getTaskContent(), "read");
        }
        return false;
    }

    @Override
    public void checkTask(Context context) {
        super.checkTask(context);
        commonCheck(context);
    }
}
