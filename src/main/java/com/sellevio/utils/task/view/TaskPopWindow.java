/*
 * A themed Dialog that shows one task card. Its close button dismisses the dialog. Dismissal
 * clears TaskConfig.dialogShowing and reports the close to TaskManager under the task's show
 * location, the same report the interstitial makes. It takes no listener, so nothing outside hears
 * it show or close. recycle removes the dismiss listener, so a later dismissal skips the flag
 * reset and the report.
 */
package com.sellevio.utils.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.sellevio.utils.R;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.manager.TaskManager;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.util.TaskConfig;

/**
 * A dialog that offers one task; its button carries the task out.
 */
public class TaskPopWindow extends Dialog {

    private final Activity activity;
    /**
     * Used only for its show location type in the close report.
     */
    private final Task task;
    private final TaskActuator actuator;

    public TaskPopWindow(Activity activity, int theme, Task task, TaskActuator actuator) {
        super(activity, theme);
        this.activity = activity;
        this.task = task;
        this.actuator = actuator;
    }

    public void showTask() {
        setContentView(TaskCard.bind(activity, getLayoutInflater().inflate(R.layout.sellevio_view_task_dialog, null),
                actuator, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }));
        // The cleanup is tied to dismissal, so back-key and outside-touch dismissals run it as
        // well as the close button.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TaskConfig.dialogShowing = false;
                TaskManager.getInstance().statisticsInterPopClose(task.getShowLocationType());
            }
        });
        show();
    }

    public void recycle() {
        // Once this is called, dismissing the dialog neither resets dialogShowing nor reports the
        // close.
        setOnDismissListener(null);
    }
}
