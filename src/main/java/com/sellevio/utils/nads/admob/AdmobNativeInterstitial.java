/*
 * Loads one AdMob unified native ad and shows it full screen inside a dialog. onLoadStarted builds
 * the same request as the native banner and sends results to NativeInterstitialLoadedListener and
 * NativeInterstitialListener, which set nativeAd and loading. setPage is meant to run after a
 * load: it starts the close delay, inflates and binds the layout with inflateAdView, and if
 * loading is still set it wires the touch listeners, shows the dialog and clears loading. The
 * close button closes at once, while back presses wait for the delay set in setPage.
 */
package com.sellevio.utils.nads.admob;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sellevio.utils.R;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

import java.util.Random;

public class AdmobNativeInterstitial extends InterstitialAdAdapter {
    /**
     * One listener serves every load, so the newest loaded ad replaces nativeAd.
     */
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new NativeInterstitialLoadedListener(this);
    UnifiedNativeAd nativeAd;
    private ViewGroup container;
    private InterstitialDialog dialog;

    /**
     * Milliseconds after loadTime before a back press may close; setPage sets both values.
     */
    private int delayMillis;
    private long loadTime;

    private UnifiedNativeAdView adView;
    private TextView titleView;
    private ImageView iconView;
    private MediaView mediaView;
    private View buttonLayout;
    private View closeButton;

    /**
     * Set by the icon, media and button touch listeners and cleared by the root listener when it
     * lets an ACTION_DOWN through.
     */
    boolean touchGuard = false;

    /**
     * Missing consent adds the non-personalized flag, and designed-for-families apps also tag the
     * request child-directed.
     */
    @Override
    public void onLoadStarted() {
        // Exceptions are logged only, so onAdStartLoad is skipped when building or loading fails.
        try {
            callback.onAdInit(ad);

            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                builder.addTestDevice(AdConfig3.testDeviceId);
            }

            Bundle bundle = null;
            if (ConditionMatcher.isDesignedForFamilies()) {
                bundle = new Bundle();
                bundle.putBoolean("is_designed_for_families", true);
            }
            if (!com.sellevio.utils.plugin.Config.gdprAgreed) {
                if (bundle == null) bundle = new Bundle();
                bundle.putString("npa", "1");
            }

            AdRequest request;
            if (bundle != null) {
                builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                if (ConditionMatcher.isDesignedForFamilies()) {
                    builder.tagForChildDirectedTreatment(true);
                }
                request = builder.build();
            } else {
                request = builder.build();
            }

            AdLoader.Builder builder2 = new AdLoader.Builder(AppInitializer.application, ((AdBase) ad).adId);
            builder2.forUnifiedNativeAd(loadedListener);
            builder2.withAdListener(createAdListener());
            AdLoader adLoader = builder2.build();
            adLoader.loadAd(request);
            callback.onAdStartLoad(ad);
        } catch (Exception e) {
            Logger.error("loadAd error", e);
        }
    }

    private AdListener createAdListener() {
        return new NativeInterstitialListener(this);
    }

    /**
     * Must run after inflateAdView because it uses the views found there; the child listeners
     * return false so their views still get the touch, and the root listener consumes any touch
     * not just marked by one of them.
     */
    public void setupTouchListeners() {
        adView.findViewById(R.id.sellevio_rootLayout).setOnTouchListener(new InterstitialRootTouchListener(this));
        mediaView.setOnTouchListener(new InterstitialMediaTouchListener(this));
        iconView.setOnTouchListener(new InterstitialIconTouchListener(this));
        buttonLayout.setOnTouchListener(new InterstitialButtonTouchListener(this));
        closeButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE); //不显示关闭标题
        // The close button calls close directly, with no delay check.
        closeButton.setOnClickListener(new InterstitialCloseClickListener(this));
    }

    public void inflateAdView() {
        if (nativeAd == null) {
            loading = false;
            return;
        }
        // A fresh container is built on each call; a missing inflater leaves it empty and adView
        // unchanged.
        container = new RelativeLayout(AppInitializer.application);
        LayoutInflater layoutInf = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInf == null) return;
        // Landscape uses one layout and portrait picks a large-screen or a standard layout; only
        // portrait runs layoutMedia, and any other orientation inflates nothing and keeps the
        // previous adView.
        int orientation = AdSize.getOrientation();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            adView = (UnifiedNativeAdView) layoutInf.inflate(R.layout.sellevio_interstitial_l_admob, null);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Config.isLargeScreen()) {
                adView = (UnifiedNativeAdView) layoutInf.inflate(R.layout.sellevio_interstitial_p_admob_4, null);
            } else {
                adView = (UnifiedNativeAdView) layoutInf.inflate(R.layout.sellevio_interstitial_p_admob_2, null);
            }
            layoutMedia(adView);
        }

        // The close button is pinned to the parent's left edge whatever the inflated layout says.
        RelativeLayout.LayoutParams closeBtnLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        closeButton = adView.findViewById(R.id.sellevio_closeBtn);
        closeButton.setLayoutParams(closeBtnLayoutParams);

        titleView = adView.findViewById(R.id.sellevio_nativeAdClose);
        iconView = adView.findViewById(R.id.sellevio_nativeAdIcon);
        TextView adTitleTextView = adView.findViewById(R.id.sellevio_nativeAdTitle);
        TextView adDescTextView = adView.findViewById(R.id.sellevio_nativeAdDesc);
        mediaView = adView.findViewById(R.id.sellevio_nativeAdMedia);
        TextView installBtn = adView.findViewById(R.id.sellevio_nativeAdCallToAction);
        buttonLayout = adView.findViewById(R.id.sellevio_buttonLayout);

        try {
            String adCTA = nativeAd.getCallToAction();
            String adTitle = nativeAd.getHeadline();
            String adDesc = nativeAd.getBody();
            adTitleTextView.setText(adTitle);

            NativeAd.Image adIcon = nativeAd.getIcon();
            Logger.debug("adnative_interstitial_iconImage is null: " + (adIcon == null));
            if (adIcon != null) {
                Logger.debug("adnative_interstitial_iconImage uri: " + adIcon.getUri());
                iconView.setImageDrawable(adIcon.getDrawable());
            }
            adDescTextView.setText(adDesc);
            installBtn.setText(adCTA);
            adView.setHeadlineView(adTitleTextView);
            adView.setIconView(iconView);
            adView.setBodyView(adDescTextView);
            // The whole sellevio_adLayout, not just the button text, is registered as the
            // call-to-action view, so a tap anywhere in it counts for the ad.
            adView.setCallToActionView(adView.findViewById(R.id.sellevio_adLayout));
            adView.setMediaView(mediaView);
            adView.setNativeAd(nativeAd);
            container.removeAllViews();
            container.addView(adView);

            // Images the MediaView already holds are stretched to fill it; images it adds later
            // are not changed here.
            int count = mediaView.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = mediaView.getChildAt(i);
                if (child instanceof ImageView) {
                    ((ImageView) child).setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }
        } catch (Exception e) {
            Logger.error("updateAdView error", e);
        }
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "adnative";
    }

    @Override
    public void setPage(String page) {
        ((AdBase) ad).page = page;

        // A positive backpressedCtrl gives a fixed delay in seconds, so 3 becomes 3000 ms; zero or
        // less gives a random delay from 0 to 1999 ms.
        if (AdConfig2.backpressedCtrl > 0) {
            delayMillis = AdConfig2.backpressedCtrl * 1000;
        } else {
            delayMillis = new Random().nextInt(2000);
        }
        // The delay counts from this moment, before the layout is inflated or the dialog shown.
        loadTime = System.currentTimeMillis();

        inflateAdView();
        // isReady is false if no ad is loaded or the dialog was already shown for this load, so
        // each load is shown at most once.
        if (AdmobNativeInterstitial.this.isReady() && container != null) {
            setupTouchListeners();
            // The dialog is built on GdprManager.activity, while the views were inflated with the
            // application context.
            dialog = new InterstitialDialog(GdprManager.activity, R.style.sellevio_dialog);
            dialog.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.show();
            loading = false;
            callback.onAdShow(ad);
        }
    }

    /**
     * Dismisses first and then reports the close; the close button calls this directly, and
     * onCloseClick calls it once the delay has passed.
     */
    final void close() {
        dismissDialog();
        callback.onAdClosed(ad);
    }

    public void dismissDialog() {
        // adView is removed from the container before dismissing; a dismiss that throws is logged
        // and not rethrown.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error("finish error", e);
        }
    }

    @Override
    public void onRelease() {
        // Only dismisses, so no close callback is sent on release.
        try {
            dismissDialog();
        } catch (Exception e) {
            Logger.error("onDestroy error", e);
        }
    }

    public void onCloseClick() {
        // A press before the delay ends is ignored, and it is logged only when Logger.isDebug is
        // true.
        if (isExpired()) {
            close();
        } else if (Logger.isDebug()) {
            Logger.log("AdNativeInterstitial", "closeClick", getType(), "interstitial", null, "delay no close");
        }
    }

    private boolean isExpired() {
        long time = System.currentTimeMillis();
        // The comparison is strict: with delayMillis at 3000, a press 3000 ms after loadTime is
        // ignored and a press at 3001 ms closes.
        return time - loadTime > delayMillis;
    }

    /**
     * A dialog whose back key runs the delay check in onCloseClick and does not dismiss directly.
     */
    public class InterstitialDialog extends Dialog {

        public InterstitialDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void onBackPressed() {
            // A backpressedCtrl of -1 or less turns the back key off; 0 and above send it to
            // onCloseClick.
            if (AdConfig2.backpressedCtrl > -1) {
                onCloseClick();
            }
        }
    }
}
