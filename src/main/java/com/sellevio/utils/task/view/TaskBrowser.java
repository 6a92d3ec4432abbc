package com.sellevio.utils.task.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellevio.utils.R;
import com.sellevio.utils.task.manager.TaskWebViewManager;

/**
 * The in-app browser of tasks that run in a WebView: it shows the page of extra "webUrlKey".
 */
public class TaskBrowser extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellevio_activity_web);
        WebView webView = findViewById(R.id.sellevio_task_webView);
        TextView title = findViewById(R.id.sellevio_task_toolbar_title);
        TaskWebViewManager.getInstance().setupWebView(this, webView, true, title);
        webView.loadUrl(getIntent().getStringExtra("webUrlKey"));
    }
}
