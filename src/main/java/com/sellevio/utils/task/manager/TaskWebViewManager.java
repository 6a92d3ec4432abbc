/*
 * Singleton that prepares a WebView for task pages. It hides the scroll bars, turns JavaScript on,
 * turns off app cache, DOM storage and HTTP caching, optionally replaces the user agent, and
 * installs TaskWebViewClient and TaskWebChromeClient. The two clients receive this manager, the
 * activity and an optional title view, and they carry the JavaScript bridge wiring. setupWebView
 * is the only public entry point and does nothing for a null WebView.
 */
package com.sellevio.utils.task.manager;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellevio.utils.common.DeviceUtils;

public class TaskWebViewManager {
    private final String logTag = "TaskWebActivityManager";

    private static final TaskWebViewManager instance = new TaskWebViewManager();

    private TaskWebViewManager() {

    }

    public static TaskWebViewManager getInstance() {
        return instance;
    }

    public void setupWebView(final Activity activity, final WebView mWebView, boolean showUA, final TextView title) {
        if (mWebView != null) {

            mWebView.setVerticalScrollBarEnabled(false); // 隐藏竖直滚动条

            mWebView.setHorizontalScrollBarEnabled(false); // 隐藏水平滚动条

            mWebView.setScrollContainer(false);


            bindSettings(activity, mWebView, showUA);

            bindWebViewClient(mWebView);

            bindWebViewChromeClient(activity, mWebView, title);
        }
    }

    private void bindSettings(Activity activity, final WebView mWebView, boolean showUA) {
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is needed because the chrome client answers prompt() calls through the
        // bridge.
        webSettings.setJavaScriptEnabled(true);// 设置支持Javascript
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(false);
        // LOAD_NO_CACHE sends every load to the network, so pages always show the server's current
        // content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // When showUA is false, the default user agent is replaced entirely by "ua" followed by
        // the device type, giving "uadevice_pad" when DeviceUtils.isPad reports a tablet. When
        // showUA is true, the WebView keeps its default.
        if (!showUA) {
            String type;
            if (DeviceUtils.isPad(activity)) {
                type = "device_pad";
            } else {
                type = "device_phone";
            }
            webSettings.setUserAgentString("ua" + type);
        }

    }

    // 处理各种通知 & 请求事件
    private void bindWebViewClient(final WebView mWebView) {
        mWebView.setWebViewClient(new TaskWebViewClient(this));
    }

    // 处理JavaScript Prompt及标题事件
    private void bindWebViewChromeClient(Activity activity, final WebView mWebView, TextView title) {
        mWebView.setWebChromeClient(new TaskWebChromeClient(this, activity, title));
    }


}
