/*
 * Hides the dialog's progress view and shows its WebView once a page finishes loading, using the
 * dialog's package-level fields.
 */
package com.sellevio.utils.plugin;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient {
    final ProtocolDialog dialog;

    ProtocolWebViewClient(ProtocolDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        dialog.mProgressBar.setVisibility(View.GONE);
        dialog.mWebView.setVisibility(View.VISIBLE);
    }
}
