/*
 * Wraps a task card in a FrameLayout that takes a banner ad's place. showTask fills the card
 * through TaskCard.bind, hides the rule text for kind 2, adds the card and tells the listener it
 * showed. The card's close button takes this view out of its parent and tells the listener it
 * closed.
 */
package com.sellevio.utils.task.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellevio.utils.R;
import com.sellevio.utils.task.TaskViewListener;
import com.sellevio.utils.task.actuator.TaskActuator;

/**
 * A task shown in place of a banner ad: large (kind 1) with its rule, small (kind 2) without.
 */
public class TaskBanner extends FrameLayout {

    private final Activity activity;
    private final TaskActuator actuator;
    /**
     * Only the value 2 hides the rule line. Any other value keeps it.
     */
    private final int kind;
    private final TaskViewListener listener;

    public TaskBanner(Activity activity, TaskActuator actuator, int kind, TaskViewListener listener) {
        super(activity);
        this.activity = activity;
        this.actuator = actuator;
        this.kind = kind;
        this.listener = listener;
    }

    public void showTask() {
        View card = TaskCard.bind(activity, inflate(activity, R.layout.sellevio_view_task_dialog, null), actuator,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The parent check lets close run even when the banner was never attached
                        // or was already removed.
                        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(TaskBanner.this);
                        if (listener != null) listener.onClose();
                    }
                });
        if (kind == 2) card.findViewById(R.id.sellevio_task_dialog_rule).setVisibility(GONE);
        addView(card);
        // onShow fires once the card is added, not when it is first drawn on screen.
        if (listener != null) listener.onShow();
    }
}
