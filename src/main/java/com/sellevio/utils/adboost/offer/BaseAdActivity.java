package com.sellevio.utils.adboost.offer;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.sellevio.utils.task.manager.TaskWebViewManager;

/**
 * A web page screen that AdActivity hosts: it fills the activity with a WebView whose JavaScript
 * reaches the app's bridge.
 */
public abstract class BaseAdActivity {
    protected WebView webView;

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        webView = new WebView(activity);
        TaskWebViewManager.getInstance().setupWebView(activity, webView, true, null);
        activity.setContentView(webView);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * The screen goes away.
     */
    public void onClose() {
    }

    /**
     * Whether the back key may close the screen.
     */
    public boolean canClose() {
        return true;
    }

    public abstract String getTaskType();
}
