/*
 * WebViewClient installed by TaskWebViewManager. It keeps navigation inside the same WebView and
 * tells BridgeFactory when a page finishes loading; the page-start event is only logged.
 */
package com.sellevio.utils.task.manager;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.bridge.BridgeFactory;

class TaskWebViewClient extends WebViewClient {
    final TaskWebViewManager manager;

    TaskWebViewClient(TaskWebViewManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (Logger.isEnabled()) {
            Logger.log("TaskWebActivityManager onPageStarted");
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        // BridgeFactory receives the WebView after every finished load, including pages loaded by
        // the redirect below.
        BridgeFactory.onPageFinished(webView);
        if (Logger.isEnabled()) {
            Logger.log("TaskWebActivityManager onPageFinished");
        }

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With a non-null view, every navigation is loaded into the same WebView and reported as
        // handled, so no link leaves it for another app.
        if (view != null) {
            if (Logger.isEnabled()) {
                Logger.log("TaskWebActivityManager shouldOverrideUrlLoading");
            }
            view.loadUrl(url);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
