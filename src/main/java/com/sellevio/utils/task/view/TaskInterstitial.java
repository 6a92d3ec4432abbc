/*
 * A themed Dialog that holds the task card in an interstitial ad's place. showTask sets the card
 * from TaskCard.bind as content, and the card's close button dismisses the dialog. Dismissal
 * clears TaskConfig.dialogShowing, reports the close to TaskManager and calls the listener's
 * onClose. recycle removes that dismiss listener and calls onClose itself. A dismissal after
 * recycle therefore neither resets the flag nor reports the close.
 */
package com.sellevio.utils.task.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.sellevio.utils.R;
import com.sellevio.utils.task.TaskViewListener;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.manager.TaskManager;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.util.TaskConfig;

/**
 * A full-screen task card shown in place of an interstitial ad; the listener hears it show and
 * close.
 */
public class TaskInterstitial extends Dialog {

    private final Activity activity;
    /**
     * Kept only for its show location type, which the close report uses.
     */
    private final Task task;
    private final TaskActuator actuator;
    private final TaskViewListener listener;

    public TaskInterstitial(Activity activity, int theme, Task task, TaskActuator actuator, TaskViewListener listener) {
        super(activity, theme);
        this.activity = activity;
        this.task = task;
        this.actuator = actuator;
        this.listener = listener;
    }

    public void showTask() {
        setContentView(TaskCard.bind(activity, getLayoutInflater().inflate(R.layout.sellevio_view_task_dialog, null),
                actuator, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }));
        // The cleanup hangs on dismissal rather than on the close button, so back-key or
        // outside-touch dismissals run it too.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                TaskConfig.dialogShowing = false;
                TaskManager.getInstance().statisticsInterPopClose(task.getShowLocationType());
                if (listener != null) listener.onClose();
            }
        });
        show();
        // onShow comes after show() returns.
        if (listener != null) listener.onShow();
    }

    public void recycle() {
        // Clearing the dismiss listener first keeps a later dismiss from resetting dialogShowing
        // or reporting the close. onClose below is then the only close signal.
        setOnDismissListener(null);
        if (listener != null) listener.onClose();
    }
}
