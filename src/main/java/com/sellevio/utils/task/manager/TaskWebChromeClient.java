/*
 * WebChromeClient installed by TaskWebViewManager. It sends JavaScript prompt() calls to
 * BridgeFactory and shows the page title in an optional TextView.
 */
package com.sellevio.utils.task.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellevio.utils.common.bridge.BridgeFactory;

class TaskWebChromeClient extends WebChromeClient {
    final TaskWebViewManager manager;
    final Activity activity;
    final TextView titleView;

    TaskWebChromeClient(TaskWebViewManager manager, Activity activity, TextView titleView) {
        super();
        this.manager = manager;
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            result.confirm(BridgeFactory.handlePrompt(activity, view, message));
        } catch (Exception e) {
            e.printStackTrace();
            result.cancel();
        }

        return true;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        if (titleView != null) {
            // Titles longer than 13 characters are cut to 13 plus "...", so a 20-character title
            // shows as 16 characters. The shortened title is also what super receives.
            if (!TextUtils.isEmpty(title) && title.length() > 13) {
                title = title.substring(0, 13) + "...";
            }
            titleView.setText(title);
        }

        super.onReceivedTitle(webView, title);
    }
}
