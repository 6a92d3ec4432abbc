/*
 * Shows a Facebook NativeAd as a full-screen interstitial in a custom dialog. onLoadStarted
 * creates a NativeAd that caches all media and reports through FacebookInterstitialListener, whose
 * success sets loading. setPage computes a close delay, inflates an orientation-specific layout
 * through inflateAd, fills and registers it, and shows it in an InterstitialDialog. The touch
 * listeners installed by setupListeners share the pendingTouch and clickPending flags. Closing
 * through the button, or a back press after the delay, dismisses the view and reports onAdClosed.
 */
package com.sellevio.utils.nads.facebook;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.sellevio.utils.R;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FacebookNativeInterstitialAd extends InterstitialAdAdapter {

    private MediaView mediaView;
    private AdIconView adIconView;
    private View buttonLayout;
    private ViewGroup interstitialView;
    private NativeAd nativeAd;
    private TextView titleView;
    private View closeButton;
    private TextView closeTextView;
    private View rootLayout;
    private InterstitialDialog dialog;

    /**
     * Set by the media, icon and button touch listeners; read and cleared by the title and root
     * listeners.
     */
    boolean pendingTouch;
    /**
     * Set by the title listener when it sees a pending touch; the root listener clears it together
     * with pendingTouch.
     */
    boolean clickPending;
    /**
     * Moment setPage showed the ad, from System.currentTimeMillis; isDelayPassed measures against
     * it.
     */
    private long showTime;
    /**
     * Minimum milliseconds before onCloseClick closes the ad.
     */
    private int delayMillis;
    private AdChoicesView adChoicesView;

    @Override
    public void onLoadStarted() {
        try {
            if (!TextUtils.isEmpty(AdConfig3.testDevice)) {
                AdSettings.addTestDevice(AdConfig3.testDevice);
            }

            if (AdConfig3.childDirected) {
                AdSettings.setIsChildDirected(true);
            }

            callback.onAdInit(ad);

            nativeAd = new NativeAd(AppInitializer.application, ((AdBase) ad).adId);
            // Each load gets a new NativeAd, so the AdChoices view tied to the previous ad is
            // dropped and rebuilt in inflateAd.
            adChoicesView = null;
            nativeAd.setAdListener(createAdListener());
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

            callback.onAdStartLoad(ad);
        } catch (Exception e) {
            Logger.logError("loadAd error", e);
        }
    }

    public void setupListeners() {
        closeButton.setVisibility(View.VISIBLE);
        closeTextView.setVisibility(View.GONE);
        // The close button calls finishAd directly, so the delay in onCloseClick applies only to
        // the back key.
        closeButton.setOnClickListener(new InterstitialCloseClickListener(this));

        // The root listener lets a touch through only after pendingTouch or clickPending has been
        // set by the other listeners.
        rootLayout.setOnTouchListener(new InterstitialRootTouchListener(this));

        titleView.setOnTouchListener(new InterstitialTouchToggleListener(this));

        mediaView.setOnTouchListener(new InterstitialMediaTouchListener(this));

        adIconView.setOnTouchListener(new InterstitialIconTouchListener(this));

        buttonLayout.setOnTouchListener(new InterstitialButtonTouchListener(this));
    }

    public void inflateAd() {
        if (nativeAd == null) {
            return;
        }
        // Tablets get the second portrait layout, which is scaled to fit the screen.
        boolean isLayout2 = Config.isTablet();
        LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        // Landscape always uses one layout; portrait picks one by device type.
        int orientation = AdSize.getOrientation();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            interstitialView = (ViewGroup) inflater.inflate(R.layout.sellevio_interstitial_l_fb_ni, null);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isLayout2) {
                interstitialView = (ViewGroup) inflater.inflate(R.layout.sellevio_interstitial_p_fb_ni_2, null);

                // scale the 480x800 design to fit within 90% of the screen
                float currentLayout2Width = 480f;
                float currentLayout2Height = 800f;
                float maxWidth = AdSize.getWidthPixels() * 0.9f;
                float maxHeight = AdSize.getHeightPixels() * 0.9f;
                float currentDesignRatio = currentLayout2Width / currentLayout2Height;
                float maxDesignRatio = maxWidth / maxHeight;
                float lastScale;
                // Example on a 1080x1920 screen: the limits are 972x1728, and the design ratio 0.6
                // exceeds 0.5625, so width bounds it and the scale is 972/480 = 2.025, giving
                // 972x1620.
                if (currentDesignRatio < maxDesignRatio) {
                    lastScale = maxHeight / currentLayout2Height;
                } else {
                    lastScale = maxWidth / currentLayout2Width;
                }
                float finalWidth = currentLayout2Width * lastScale;
                float finalHeight = currentLayout2Height * lastScale;

                View currentLayout2RootLayout = interstitialView.findViewById(R.id.sellevio_rootLayout);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) finalWidth, (int) finalHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                currentLayout2RootLayout.setLayoutParams(params);

            } else {
                interstitialView = (ViewGroup) inflater.inflate(R.layout.sellevio_interstitial_p_fb_ni_1, null);
            }
        }

        // Views are looked up again on each inflation, since every call builds a new view tree.
        rootLayout = interstitialView.findViewById(R.id.sellevio_rootLayout);
        closeButton = interstitialView.findViewById(R.id.sellevio_closeBtn);
        closeTextView = (TextView) interstitialView.findViewById(R.id.sellevio_nativeAdClose);

        View adLayout = interstitialView.findViewById(R.id.sellevio_adLayout);
        adIconView = (AdIconView) interstitialView.findViewById(R.id.sellevio_nativeAdIcon);
        TextView nativeAdTitle = (TextView) interstitialView.findViewById(R.id.sellevio_nativeAdTitle);
        TextView nativeAdBody = (TextView) interstitialView.findViewById(R.id.sellevio_nativeAdDesc);
        mediaView = (MediaView) interstitialView.findViewById(R.id.sellevio_nativeAdMedia);
        TextView nativeAdCallToAction = (TextView) interstitialView.findViewById(R.id.sellevio_nativeAdCallToAction);

        buttonLayout = interstitialView.findViewById(R.id.sellevio_buttonLayout);

        RelativeLayout adChoicesLayout = (RelativeLayout) interstitialView.findViewById(R.id.sellevio_adTagLayout);

        titleView = (TextView) interstitialView.findViewById(R.id.sellevio_top_title);

        try {
            // The AdChoices view is created once per loaded ad and reused across inflations.
            if (adChoicesView == null) {
                try {
                    adChoicesView = new AdChoicesView(AppInitializer.application, nativeAd, true);
                } catch (Exception e) {
                    callback.onAdError(ad, "add adChoicesView error!", e);
                }
            }

            if (adChoicesLayout != null && adChoicesView != null) {
                // The reused AdChoices view may still belong to the previous layout; it must be
                // detached before it is added again, or addView throws.
                if (adChoicesView.getParent() != null) {
                    ((ViewGroup) adChoicesView.getParent()).removeView(adChoicesView);
                }

                RelativeLayout.LayoutParams adChoicesParams = new RelativeLayout.LayoutParams((int) (52 * AdSize.density), ViewGroup.LayoutParams.WRAP_CONTENT);

                adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Index 0 puts it first among the tag layout's children, aligned left.
                adChoicesLayout.addView(adChoicesView, 0, adChoicesParams);
            }

            // The dialog's top title shows this app's own label, not the advertiser's.
            PackageInfo info = AppInitializer.application.getPackageManager().getPackageInfo(AppInitializer.application.getPackageName(), 0);
            String applicationName = info.applicationInfo.loadLabel(AppInitializer.application.getPackageManager()).toString();

            String nativeAdCallToActionText = nativeAd.getAdCallToAction();
            String nativeAdTitleText = nativeAd.getAdvertiserName();
            String nativeAdBodyText = nativeAd.getAdBodyText();

            // Setting the Text.
            nativeAdCallToAction.setText(nativeAdCallToActionText);
            nativeAdTitle.setText(nativeAdTitleText);
            nativeAdBody.setText(nativeAdBodyText);
            titleView.setText(applicationName);

            // You can use the following to specify the clickable areas.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adLayout);
            // Registration needs adLayout; the media and icon views are registered along with it.
            if (adLayout != null) {
                nativeAd.registerViewForInteraction(adLayout, mediaView, adIconView, clickableViews);
            }
        } catch (Exception e) {
            Logger.logError("updateAdView error", e);
        }

        // Set even when filling failed, so setPage still shows the dialog whenever a layout was
        // inflated.
        loading = true;
    }

    private NativeAdListener createAdListener() {
        return new FacebookInterstitialListener(this);
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "fbnative";
    }

    @Override
    public void setPage(String page) {
        try {
            if (ad != null) {
                ((AdBase) ad).page = page;
            }
            // A positive backpressedCtrl gives a fixed delay in seconds, for example 3 becomes
            // 3000 ms; otherwise the delay is random between 0 and 1999 ms.
            if (AdConfig2.backpressedCtrl > 0) {
                delayMillis = AdConfig2.backpressedCtrl * 1000;
            } else {
                delayMillis = new Random().nextInt(2000);
            }

            inflateAd();
            // The delay clock starts before the dialog is shown.
            showTime = System.currentTimeMillis();
            if (isReady() && interstitialView != null) {
                setupListeners();
                dialog = new InterstitialDialog(GdprManager.activity, R.style.sellevio_dialog);
                dialog.setContentView(interstitialView);
                dialog.show();
                // Clearing loading marks this load as used, so isReady is false until the next
                // load succeeds.
                loading = false;
            }
        } catch (Exception e) {
            Logger.logError("show error", e);
        }
    }

    final void finishAd() {
        dismissView();
        callback.onAdClosed(ad);
    }

    private void dismissView() {
        // The view is removed from any parent before the dialog is dismissed; dialog errors are
        // only logged.
        if (interstitialView != null && interstitialView.getParent() != null) {
            ((ViewGroup) interstitialView.getParent()).removeView(interstitialView);
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.logError("finish error", e);
        }
    }

    @Override
    public void onRelease() {
        try {
            dismissView();
        } catch (Exception e) {
            Logger.logError("onDestroy error", e);
        }
    }

    public void onCloseClick() {
        // Reached from the back key; before the delay ends the press is ignored and only a debug
        // log is written.
        if (isDelayPassed()) {
            finishAd();
        } else {
            if (Logger.isDebug()) {
                Logger.log("FBInterstitial", "closeClick", getType(), "interstitial", ((AdBase) ad).page, "delay no close");
            }
        }
    }

    private boolean isDelayPassed() {
        // Strictly greater: with a 2000 ms delay, a press at exactly 2000 ms is still ignored.
        return System.currentTimeMillis() - showTime > delayMillis;
    }


    public class InterstitialDialog extends Dialog {
        public InterstitialDialog(Context context, int themeId) {
            super(context, themeId);
        }

        @Override
        public void onBackPressed() {
            // A backpressedCtrl of -1 or less disables back press entirely; 0 still routes through
            // onCloseClick, with a random delay.
            if (AdConfig2.backpressedCtrl > -1) {
                onCloseClick();
            }
        }
    }
}
