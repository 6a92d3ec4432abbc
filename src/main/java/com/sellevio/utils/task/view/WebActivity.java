package com.sellevio.utils.task.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellevio.utils.R;
import com.sellevio.utils.task.TaskAgent;
import com.sellevio.utils.task.data.TaskTracker;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.model.TaskBranch;
import com.sellevio.utils.task.presenter.OfferPresenter;
import com.sellevio.utils.task.presenter.TaskFacade;
import com.sellevio.utils.task.util.TaskConfig;

/**
 * The offer wall (extra "taskListKey") or a task's detail page (extra "taskDetailKey"): the
 * downloaded template page in a WebView, served by the "OfferBridge" calls of OfferModule.
 */
public class WebActivity extends Activity {

    private WebView webView;
    private boolean list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellevio_activity_web);
        webView = findViewById(R.id.sellevio_task_webView);
        TextView title = findViewById(R.id.sellevio_task_toolbar_title);
        OfferPresenter.getInstance().showTaskView(this, webView, false, title);
        OfferPresenter.getInstance().registerOfferBridge();
        if (getIntent().getBooleanExtra("taskListKey", false)) {
            showTaskList();
        } else {
            TaskConfig.showingDetail = true;
            TaskFacade.getInstance().loadTemplate(webView, null, true);
        }
    }

    /**
     * Shows the offer wall page.
     */
    public void showTaskList() {
        list = true;
        TaskConfig.showingDetail = false;
        TaskConfig.showingTaskList = true;
        TaskFacade.getInstance().loadTemplate(webView, null, false);
    }

    /**
     * Shows the detail page of the task (of the location stored by the caller).
     */
    public void showDetailPage(Task task, TaskBranch branch) {
        TaskConfig.showingDetail = true;
        TaskFacade.getInstance().loadTemplate(webView, null, true);
    }

    /**
     * Back from a task: a task whose time has passed is completed and its coins paid; the page
     * shows the tasks' new states.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TaskAgent.selfOnResume(this);
        TaskConfig.showingTaskList = list;
        webView.reload();
    }

    @Override
    protected void onDestroy() {
        TaskConfig.showingTaskList = false;
        TaskConfig.showingDetail = false;
        if (list) TaskTracker.getInstance().reportListClose();
        super.onDestroy();
    }
}
