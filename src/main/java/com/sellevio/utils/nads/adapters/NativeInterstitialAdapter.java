/*
 * Shows AppLovin native ads as a full-screen interstitial dialog built from local layouts. Loading
 * and readiness go through the shared NativeAdManager. setPage chooses a back-press delay, takes
 * the next ad through populateView, which inflates and fills a layout for the current orientation,
 * wires click listeners in prepareViews, and shows the view in an InterstitialDialog. Taps on the
 * icon, media or button launch the ad's click target. The close button dismisses at once, and back
 * press closes only after the delay.
 */
package com.sellevio.utils.nads.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.sellevio.utils.R;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

import java.util.Random;

public final class NativeInterstitialAdapter extends InterstitialAdAdapter {

    /**
     * Minimum time, in milliseconds, after setPage before a back press closes the dialog.
     */
    private int delayMillis;
    /**
     * Time setPage ran, compared with delayMillis by isDelayElapsed.
     */
    private long shownAtMillis;
    /**
     * Ad currently shown; null when the manager had no ad at the last populateView, which makes
     * all ad-click handling do nothing.
     */
    private AppLovinNativeAd nativeAd;
    private ViewGroup interstitialView;
    private InterstitialDialog dialog;

    private View closeButton;
    private TextView closeLabel;
    private ImageView iconView;
    private ImageView mediaView;
    private View buttonLayout;

    @Override
    public void onLoadStarted() {
        callback.notifyLoadStarted(ad);
        NativeAdManager.getInstance().load();
    }

    /**
     * Must run after populateView has set the view fields, because closeButton and closeLabel are
     * used without null checks; the close button is shown and the close text hidden.
     */
    public void prepareViews() {
        bindMediaClick();
        bindIconClick();
        bindButtonClick();

        closeButton.setVisibility(View.VISIBLE);
        closeLabel.setVisibility(View.GONE);
        closeButton.setOnClickListener(new InterstitialCloseListener(this));
    }

    private void bindButtonClick() {
        // No listener is bound when there is no ad or the layout lacks the view.
        if (nativeAd != null && buttonLayout != null) {
            try {
                buttonLayout.setOnClickListener(new InterstitialButtonListener(this));
            } catch (Exception e) {
                Logger.logError("refreshAction error", e);
            }
        }
    }

    private void bindMediaClick() {
        if (nativeAd != null && mediaView != null) {
            try {
                mediaView.setOnClickListener(new InterstitialMediaListener(this));
            } catch (Exception e) {
                Logger.logError("refreshAction error", e);
            }
        }
    }

    private void bindIconClick() {
        if (nativeAd != null && iconView != null) {
            try {
                iconView.setOnClickListener(new InterstitialIconListener(this));
            } catch (Exception e) {
                Logger.logError("refreshAction error", e);
            }
        }
    }

    final void close() {
        dismissDialog();
        callback.notifyHidden(ad);
    }

    public void populateView() {
        // nativeAd is overwritten even with null, and then interstitialView is cleared, so
        // setPage shows no previous view.
        nativeAd = NativeAdManager.getInstance().nextAd();
        if (nativeAd == null) {
            interstitialView = null;
        }
        if (nativeAd != null) {
            boolean isTablet = Config.isTablet();

            LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return;
            }
            // Landscape and portrait pick different layouts, and portrait differs again for
            // tablets; only portrait layouts are passed to layoutMedia. Any other orientation
            // value inflates nothing, so interstitialView keeps its previous value.
            int orientation = AdSize.getOrientation();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                interstitialView = (ViewGroup) inflater.inflate(R.layout.sellevio_interstitial_l_fb, null);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (isTablet) {
                    interstitialView = (ViewGroup) inflater.inflate(R.layout.sellevio_interstitial_p_fb_4, null);
                } else {
                    interstitialView = (ViewGroup) inflater.inflate(R.layout.sellevio_interstitial_p_fb_2, null);
                }
                layoutMedia(interstitialView);
            }
            // Lookups return null when a layout lacks an id; icon and media views are checked
            // before use, while a missing text view throws inside the try below and is only
            // logged.
            closeButton = interstitialView.findViewById(R.id.sellevio_closeBtn);
            closeLabel = interstitialView.findViewById(R.id.sellevio_nativeAdClose);
            iconView = interstitialView.findViewById(R.id.sellevio_nativeAdIcon);
            TextView titleView = interstitialView.findViewById(R.id.sellevio_nativeAdTitle);
            TextView descView = interstitialView.findViewById(R.id.sellevio_nativeAdDesc);
            mediaView = interstitialView.findViewById(R.id.sellevio_nativeAdMedia);
            TextView actionView = interstitialView.findViewById(R.id.sellevio_nativeAdCallToAction);
            buttonLayout = interstitialView.findViewById(R.id.sellevio_buttonLayout);

            // Populate the text fields and load the images
            try {
                final String title_call = nativeAd.getCtaText();
                final String title = nativeAd.getTitle();
                final String detail = nativeAd.getDescriptionText();
                final String iconUrl = nativeAd.getIconUrl();
                final String mediaUrl = nativeAd.getImageUrl();

                // Set the title
                titleView.setText(title);
                descView.setText(detail);
                actionView.setText(title_call);

                int adIconDp = 50;
                float scale = AdSize.density;
                // Pixel sizes scale dp by density: at density 3.0 the 50 dp icon is 150 px and the
                // 320 dp media is 960 px.
                int icon_size = (int) (scale * adIconDp);
                int imgDp = 320;
                int media_size = (int) (scale * imgDp);

                if (iconView != null) {
                    // Cleared first so the view does not keep the previous ad's image.
                    iconView.setImageDrawable(null);
                    AppLovinSdkUtils.safePopulateImageView(iconView, Uri.parse(iconUrl), icon_size);
                }
                if (mediaView != null) {
                    mediaView.setImageDrawable(null);
                    AppLovinSdkUtils.safePopulateImageView(mediaView, Uri.parse(mediaUrl), media_size);
                }
            } catch (Exception e) {
                Logger.logError("updateAdView error", e);
            }
        }
    }


    @Override
    public boolean isReady() {
        return NativeAdManager.getInstance().isReady();
    }

    @Override
    public String getType() {
        return "alnative";
    }

    @Override
    public void setPage(String page) {
        ((AdBase) ad).page = page;
        // A positive backpressedCtrl gives the delay in whole seconds, so 3 becomes 3000 ms; zero
        // or negative picks a random delay from 0 to 1999 ms.
        if (AdConfig2.backpressedCtrl > 0) {
            delayMillis = AdConfig2.backpressedCtrl * 1000;
        } else {
            delayMillis = new Random().nextInt(2 * 1000);
        }
        populateView();
        // The delay clock starts here, after the view is built, whether or not a dialog is then
        // shown.
        shownAtMillis = System.currentTimeMillis();

        // With no ad available nothing is displayed and no callback is sent.
        if (interstitialView != null) {
            prepareViews();
            // The dialog is attached to the current GdprManager activity and reported as displayed
            // right after show.
            dialog = new InterstitialDialog(GdprManager.activity,
                    R.style.sellevio_dialog);
            dialog.setContentView(interstitialView);
            dialog.show();
            callback.notifyDisplayed(ad);
        }
    }

    private boolean isDelayElapsed() {
        final long currentMillis = System.currentTimeMillis();
        // Strictly greater: with a 2000 ms delay, a back press exactly 2000 ms after setPage still
        // does not close.
        return (currentMillis - shownAtMillis) > delayMillis;
    }

    private void dismissDialog() {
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
            dismissDialog();
        } catch (Exception e) {
            Logger.logError("onDestroy error", e);
        }
    }

    public void handleCloseClick() {
        // Called by the dialog's back handling; before the delay passes the press is ignored, and
        // only logged when logging is on.
        if (isDelayElapsed()) {
            close();
        } else {
            if (Logger.isEnabled()) {
                Logger.logEvent("ALInterstitial", "closeClick",
                        getType(), "interstitial", ((AdBase) ad).page, "delay no close");
            }
        }
    }

    /**
     * Shared by icon, media and button taps; the click is reported only if an activity exists and
     * launching the target did not throw.
     */
    public void handleAdClick() {
        if (nativeAd != null) {
            try {
                if (GdprManager.activity != null) {
                    nativeAd.launchClickTarget(GdprManager.activity);
                    callback.notifyClicked(ad);
                }
            } catch (Exception e) {
                Logger.logError("click error", e);
            }
        }
    }

    /**
     * Dialog whose back key goes through the delay check instead of the default dismiss.
     */
    public class InterstitialDialog extends Dialog {
        public InterstitialDialog(Context context, int style) {
            super(context, style);
        }

        @Override
        public void onBackPressed() {
            // With backpressedCtrl at -1 or lower the back key does nothing at all; a value of 0
            // or more lets it close once the delay has passed.
            if (AdConfig2.backpressedCtrl > -1) {
                handleCloseClick();
            }
        }
    }
}
