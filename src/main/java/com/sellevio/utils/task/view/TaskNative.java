/*
 * A FrameLayout that holds the task card in a native ad's place. showTask adds the card from
 * TaskCard.bind, raises TaskConfig.showingNative and calls onShow. The card's close button lowers
 * the flag, takes this view out of its parent and calls onClose.
 */
package com.sellevio.utils.task.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellevio.utils.R;
import com.sellevio.utils.task.TaskViewListener;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.util.TaskConfig;

/**
 * A task shown in place of a native ad; while it shows, no task banner is offered.
 */
public class TaskNative extends FrameLayout {

    private final Activity activity;
    private final TaskActuator actuator;
    private final TaskViewListener listener;

    public TaskNative(Activity activity, Task task, TaskActuator actuator, TaskViewListener listener) {
        super(activity);
        this.activity = activity;
        this.actuator = actuator;
        this.listener = listener;
    }

    public void showTask() {
        addView(TaskCard.bind(activity, inflate(activity, R.layout.sellevio_view_task_dialog, null), actuator,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared first, so it ends up false even when the view has no
                        // parent to be removed from.
                        TaskConfig.showingNative = false;
                        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(TaskNative.this);
                        if (listener != null) listener.onClose();
                    }
                }));
        // Set after the card is added. Only the close button clears it again.
        TaskConfig.showingNative = true;
        if (listener != null) listener.onShow();
    }
}
