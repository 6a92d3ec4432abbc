package com.sellevio.utils.common.bridge;

import android.app.Activity;
import android.webkit.WebView;

import com.sellevio.utils.log.Logger;

/**
 * The app's one JavaScript bridge: the page objects are defined when a page has loaded
 * (onPageFinished) and their calls arrive as prompts (handlePrompt).
 */
public final class BridgeFactory {

    private static final JsBridge bridge = new JsBridge();

    private BridgeFactory() {
    }

    public static JsBridge getInstance() {
        return bridge;
    }

    /**
     * The answer to a page's bridge call; "" when it has none.
     */
    public static String handlePrompt(Activity activity, WebView webView, String message) {
        try {
            String result = bridge.call(activity, webView, message);
            return result == null ? "" : result;
        } catch (Exception e) {
            Logger.error("bridge call failed: " + message, e);
            return "";
        }
    }

    public static void onPageFinished(WebView webView) {
        if (webView != null) {
            webView.evaluateJavascript(bridge.script(), null);
        }
    }
}
