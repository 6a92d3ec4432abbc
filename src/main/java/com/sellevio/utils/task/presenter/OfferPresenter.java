/*
 * Singleton that forwards offer-screen WebView setup to TaskWebViewManager and registers the
 * OfferBridge JavaScript bridge with OfferModule.
 */
package com.sellevio.utils.task.presenter;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellevio.utils.common.bridge.BridgeFactory;
import com.sellevio.utils.common.bridge.JsBridge;
import com.sellevio.utils.task.manager.TaskWebViewManager;

public class OfferPresenter {

    private static final OfferPresenter instance = new OfferPresenter();

    private OfferPresenter() {
    }

    public static OfferPresenter getInstance() {
        return instance;
    }

    public void showTaskView(Activity activity, WebView webView, boolean isDebug, TextView offerView) {
        TaskWebViewManager.getInstance().setupWebView(activity, webView,
                isDebug, offerView);
    }

    public void registerOfferBridge() {
        // prepare runs before register and addModule. A null bridge skips registration, and any
        // exception is printed and not rethrown.
        try {
            JsBridge jsBridge = BridgeFactory.getInstance();
            if (jsBridge != null) {
                jsBridge.prepare();
                jsBridge.register("OfferBridge");
                jsBridge.addModule(OfferModule.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
