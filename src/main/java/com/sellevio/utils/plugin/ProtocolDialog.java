/*
 * Full-screen consent dialog. onCreate inflates the layout, sets margins from the host activity's
 * orientation, and wires the agree and disagree buttons. It then loads the consent page from the
 * server domain into a WebView, which ProtocolWebViewClient shows once the page finishes. The
 * dialog can't be cancelled and sets GdprManager.dialogShowing while open. handleChoice saves the
 * choice, notifies listeners and dismisses.
 */
package com.sellevio.utils.plugin;

import android.content.pm.ActivityInfo;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sellevio.utils.R;
import com.sellevio.utils.common.DeviceUtils;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.SharedPrefs;

public class ProtocolDialog extends Dialog{
    WebView mWebView;
    View mProgressBar;

    public ProtocolDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellevio_protocol_dialog);

        // With no activity, the default counts as neither landscape nor portrait, so both margins
        // stay 24 dp.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        if (GdprManager.activity != null) {
            orientation = GdprManager.activity.getRequestedOrientation();
        }
        // 横屏时左右边距更大，竖屏时上下边距更大
        int margin1 = 24;
        int margin2 = 24;
        // Landscape gives 32 dp on the sides and 24 dp top and bottom; portrait gives 24 dp on the
        // sides and 32 dp top and bottom. Any other orientation keeps 24 dp on every side.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                margin1 = 24;
                margin2 = 32;
            }
        } else {
            margin1 = 32;
        }
        int left = DeviceUtils.dpToPx(getContext(),margin1);
        int top = DeviceUtils.dpToPx(getContext(),margin2);
        LinearLayout root_view = (LinearLayout)findViewById(R.id.sellevio_rootView);
        // The cast needs the root view's parent in the layout to be a RelativeLayout; otherwise it
        // throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)root_view.getLayoutParams();
        params.setMargins(left,top,left,top);

        mProgressBar = findViewById(R.id.sellevio_progressbar);
        View disagreeButton = findViewById(R.id.sellevio_disagree);
        View agreeButton = findViewById(R.id.sellevio_agree);
        disagreeButton.setOnClickListener(new DisagreeClickListener(this));
        agreeButton.setOnClickListener(new AgreeClickListener(this));
        mWebView = (WebView)findViewById(R.id.sellevio_webView);
        mWebView.setWebViewClient(new ProtocolWebViewClient(this));
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setBackgroundColor(Color.WHITE);
        // Built from serverDomain and gdprPageName, so AppInitializer.initialize must have set the
        // domain before the dialog is created.
        String url = "http://img." + Config.serverDomain + "/res/gdpr/" + Config.gdprPageName + ".html";
        if(!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        // Not cancelable, so the dialog closes only through one of the two buttons.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        GdprManager.dialogShowing = true;
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show so they apply to the created window: full
        // width and height, bottom gravity, and no decor padding.
        super.show();
        WindowManager.LayoutParams params= getWindow().getAttributes();
        params.gravity= Gravity.BOTTOM;
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
    }

    public void handleChoice(boolean agree) {
        try {
            // When consent is enabled and the user is known to be outside the EU, the dialog just
            // closes without saving or notifying anyone.
            if(Config.gdprEnabled && Config.euFlag == 0) {
                GdprManager.dialogShowing = false;
                dismiss();
                return;
            }
            Config.gdprAgreed = agree;
            SharedPrefs prefs = AppInitializer.prefs;
            prefs.put("agree_policy",Config.gdprAgreed);
            Config.gdprConfirmed = true;
            prefs.put("confirm_gdpr",Config.gdprConfirmed);
            if(agree) {
                GdprManager.notifyAgree();
            } else {
                GdprManager.notifyDisagree();
            }
            // The callback fires only after the app list has been reported.
            if(Config.appListReported) {
                if (GdprManager.callback != null) {
                    GdprManager.callback.onCall();
                }
            }
            if(Logger.isDebug()) {
                Logger.debug("gdpr set confirm_gdpr=" + Config.gdprConfirmed + ",agree=" + Config.gdprAgreed);
            }
            GdprManager.dialogShowing = false;
            dismiss();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
