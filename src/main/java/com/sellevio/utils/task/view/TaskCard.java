/*
 * Fills the task card layout that the banner, interstitial, native and pop window views share, and
 * wires its buttons. bind registers the actuator with TaskDataManager under the task's show
 * location. It takes the text from the task's branch and falls back to the task's content, then
 * adds the reward line. It sets the icon only from a local file URI and reports the show to
 * TaskTracker. It returns the view it was given. Each caller supplies the close handler, so each
 * view decides how it goes away.
 */
package com.sellevio.utils.task.view;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevio.utils.R;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.task.actuator.TaskActuator;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.model.TaskContent;
import com.sellevio.utils.task.presenter.TaskFacade;
import com.sellevio.utils.task.util.TaskConfig;
import com.sellevio.utils.task.util.TaskUtils;

import java.io.File;

/**
 * Fills the task card (layout sellevio_view_task_dialog) that the task views show: icon, title,
 * rule and reward, a button that carries the task out and a close button.
 */
final class TaskCard {

    private TaskCard() {
    }

    /**
     * Registers the actuator as its location's and fills the card; a tap on the button carries
     * the task out, one on close runs onClose.
     */
    static View bind(final Activity activity, View card, final TaskActuator actuator, View.OnClickListener onClose) {
        final Task task = actuator.getTask();
        // The actuator is stored first, under the task's show location type, before any button can
        // run the task.
        TaskDataManager.getInstance().putTaskHolder(task.getShowLocationType(), actuator);
        TaskContent content = task.getTaskContent();
        TaskBranch branch = TaskUtils.getTaskBranch(task);
        ((TextView) card.findViewById(R.id.sellevio_task_dialog_title)).setText(content.getTitle());
        // The branch's rule is used when the branch exists and its rule is non-empty. Otherwise
        // the content's promote text is used, so a null branch gives the promote text.
        String rule = branch == null || TextUtils.isEmpty(branch.getRule()) ? content.getPromote() : branch.getRule();
        int coins = TaskUtils.getRewardsCount(task, branch, TaskDataManager.getInstance().getControl());
        // Example: rule "Install and open", 50 coins and unit "coins" give "Install and open\n+50
        // coins". Zero or negative coins, or showOfferCoins off, leave the rule as it is.
        if (coins > 0 && TaskConfig.showOfferCoins) {
            rule = rule + "\n+" + coins + " " + TaskConfig.coinUnit;
        }
        ((TextView) card.findViewById(R.id.sellevio_task_dialog_rule)).setText(rule);
        String icon = TaskUtils.encodeImage(content.getIcon());
        if (icon != null && icon.startsWith("file://")) {
            ((ImageView) card.findViewById(R.id.sellevio_task_dialog_icon)).setImageURI(Uri.fromFile(new File(icon.substring(7))));
        }
        TextView confirm = card.findViewById(R.id.sellevio_task_dialog_confirm);
        // Without a branch or an action name, the button keeps the layout's own label.
        if (branch != null && !TextUtils.isEmpty(branch.getActionName())) {
            confirm.setText(branch.getActionName());
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskFacade.getInstance().executeTask(activity, actuator, true);
            }
        });
        card.findViewById(R.id.sellevio_task_dialog_close).setOnClickListener(onClose);
        // The show is reported at bind time, before the caller attaches or shows the card.
        TaskTracker.getInstance().reportShow(task, task.getShowLocationType());
        return card;
    }
}
