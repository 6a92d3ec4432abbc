/*
 * Renders an Appnext native ad as a full-screen interstitial inside its own Dialog. onLoadStarted
 * requests one ad through a new AppnextAPI, and AppnextInterstitialListener stores the result in
 * ads and sets loading. setPage picks a close delay, inflates a layout that depends on orientation
 * and tablet mode, fills it from the first ad, reports the impression, wires the click listeners
 * and shows the dialog. Back presses, when enabled, reach onCloseClick, which closes only once the
 * delay has passed. finishAd and onRelease tear the dialog down.
 */
package com.sellevio.utils.nads.appnext;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.sellevio.utils.R;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdSize;
import com.appnext.appnextsdk.API.AppnextAPI.AppnextAdListener;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

import java.util.List;
import java.util.Random;

public class AppnextInterstitialAd extends InterstitialAdAdapter {
    /**
     * Milliseconds after showTime during which onCloseClick refuses to close; set in setPage.
     */
    private int displayDelay;
    /**
     * Wall-clock time in milliseconds, taken in setPage before the dialog is built.
     */
    private long showTime;

    private ViewGroup container;
    private View closeBtn;
    private TextView closeText;
    private ImageView icon;
    private View buttonLayout;
    private ImageView media;

    /**
     * Created anew on each setPage that has a container to show.
     */
    private InterstitialDialog dialog;

    List<AppnextAd> ads;
    private AppnextAPI api;
    AppnextAd currentAd;

    @Override
    public void onLoadStarted() {
        try {
            callback.onAdInit(ad);

            // A new API and listener are built on every load, so onAdInit is sent each time and
            // any earlier API instance is replaced.
            api = new AppnextAPI(AppInitializer.application, ad.adId);
            api.setAdListener(createListener());

            AppnextAdRequest appnextAdRequest = new AppnextAdRequest();
            appnextAdRequest.setCount(1);
            api.loadAds(appnextAdRequest);

            callback.onAdStartLoad(ad);
        } catch (Exception e) {
            Logger.error("loadAd error", e);
        }
    }

    private AppnextAdListener createListener() {
        return new AppnextInterstitialListener(this);
    }


    public void adClick(AppnextAd ad) {
        try {
            if (api != null) {
                api.adClicked(ad);
                callback.onAdClicked(this.ad);
            }
        } catch (Exception e) {
            Logger.error("adClick error", e);
        }
    }

    /**
     * Records the impression with the API and reports the show to the callback. Before any load
     * there is no API, and neither happens.
     */
    public void adImpression(AppnextAd ad) {
        try {
            if (api != null) {
                api.adImpression(ad);
                callback.onAdShow(this.ad);
            }
        } catch (Exception e) {
            Logger.error("adImpression error", e);
        }
    }

    private AppnextAd getFirstAd() {
        if (ads == null || ads.size() == 0) {
            return null;
        }
        return ads.get(0);
    }

    /**
     * Relies on updateAdView having found the views. The close button is made visible and the
     * close text hidden, and the close button is wired to InterstitialCloseListener.
     */
    public void showLayout() {
        refreshMediaAction();
        refreshIconAction();
        refreshButtonAction();

        closeBtn.setVisibility(View.VISIBLE);
        closeText.setVisibility(View.GONE);
        closeBtn.setOnClickListener(new InterstitialCloseListener(this));
    }

    private void updateAdView() {
        try {
            currentAd = getFirstAd();
            if (currentAd != null) {
                // Config.isTablet selects the compact portrait layout.
                boolean compact = Config.isTablet();

                LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    int orientation = AdSize.getOrientation();
                    // Only landscape and portrait are handled; any other value leaves container as
                    // it was from an earlier show.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        container = (ViewGroup) inflater.inflate(R.layout.sellevio_interstitial_l_fb, null);
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT){
                        if (compact) {
                            container = (ViewGroup) inflater.inflate(R.layout.sellevio_interstitial_p_fb_4, null);
                        } else {
                            container = (ViewGroup) inflater.inflate(R.layout.sellevio_interstitial_p_fb_2, null);
                        }
                        layoutMedia(container);
                    }

                    closeBtn = container.findViewById(R.id.sellevio_closeBtn);
                    closeText = container.findViewById(R.id.sellevio_nativeAdClose);
                    icon = container.findViewById(R.id.sellevio_nativeAdIcon);
                    TextView title = container.findViewById(R.id.sellevio_nativeAdTitle);
                    TextView desc = container.findViewById(R.id.sellevio_nativeAdDesc);
                    media = container.findViewById(R.id.sellevio_nativeAdMedia);
                    ImageView bigMedia = container.findViewById(R.id.sellevio_nativeAdMediaBig);
                    buttonLayout = container.findViewById(R.id.sellevio_buttonLayout);

                    String adTitle = currentAd.getAdTitle();
                    String desc2 = currentAd.getAdDescription();
                    String bigPicture = currentAd.getWideImageURL();
                    String icon2 = currentAd.getImageURL();
                    title.setText(adTitle);
                    desc.setText(desc2);
                    // Icon and media views are loaded only when the inflated layout has them,
                    // while title and description are set without a null check.
                    if (icon != null) {
                        ImageLoader.getInstance().load(icon2, icon);
                    }
                    if (media != null) {
                        ImageLoader.getInstance().load(bigPicture, media);
                    }
                    if (bigMedia != null) {
                        ImageLoader.getInstance().load(bigPicture, bigMedia);
                    }

                    // Reported as soon as the view is filled, before the dialog is shown.
                    adImpression(currentAd);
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
        return "annative";
    }

    @Override
    public void setPage(String page) {
        try {
            ad.page = page;

            // minimum time the ad stays up before it can be closed
            if (AdConfig2.backpressedCtrl > 0) {
                // The setting is in seconds: 3 gives a 3000 ms delay.
                this.displayDelay = AdConfig2.backpressedCtrl * 1000;
            } else {
                // Without a positive setting, the delay is random, from 0 to 1999 ms.
                this.displayDelay = new Random().nextInt(2000);
            }

            updateAdView();

            // The delay counts from this moment.
            showTime = System.currentTimeMillis();
            // A null container, as when no ad was ever rendered, skips showing. loading is cleared
            // in both cases.
            if (container != null) {
                showLayout();

                // A Dialog needs an activity context to show, and GdprManager.activity supplies
                // it.
                dialog = new InterstitialDialog(GdprManager.activity, R.style.sellevio_dialog);
                dialog.setContentView(container);
                dialog.show();
            }

            loading = false;
        } catch (Exception e) {
            Logger.error("show error", e);
        }
    }

    /**
     * Dismisses the dialog, then tells the callback the ad closed. Reached from the close button,
     * and from onCloseClick once the delay has passed.
     */
    final void finishAd() {
        dismissDialog();
        callback.onAdClosed(ad);
    }

    private void dismissDialog() {
        // A view can have only one parent, so detaching container lets it be attached again.
        if (container != null && container.getParent() != null) {
            ((ViewGroup)container.getParent()).removeView(container);
        }

        try {
            // Dismiss errors are logged so that finishAd still sends onAdClosed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error("finish error", e);
        }
    }

    @Override
    public void onRelease() {
        try {
            dismissDialog();
        } catch (Exception e) {
            Logger.error("onDestroy error", e);
        }
    }

    public void onCloseClick() {
        // A close before the delay is ignored; when Logger.isDebug is true, the refusal is logged.
        if (isDelayPassed()) {
            finishAd();
        } else {
            if (Logger.isDebug()) {
                Logger.logEvent("ANInterstitial", "closeClick", getType(), "interstitial", ad.page, "delay no close");
            }
        }
    }

    private boolean isDelayPassed() {
        // The check is strictly greater: with showTime 1000 and displayDelay 3000, a close at 4000
        // is refused and one at 4001 goes through.
        return System.currentTimeMillis() - showTime > displayDelay;
    }

    /**
     * Each refresh method binds a click listener only when there is a current ad and its view
     * exists in the inflated layout. All three report the click through adClick.
     */
    private void refreshButtonAction() {
        if (currentAd != null && buttonLayout != null) {
            try {
                buttonLayout.setOnClickListener(new InterstitialButtonListener(this));
            } catch (Exception e) {
                Logger.error("refreshAction error", e);
            }
        }

    }

    private void refreshMediaAction() {
        if (currentAd != null && media != null) {
            try {
                media.setOnClickListener(new InterstitialMediaListener(this));
            } catch (Exception e) {
                Logger.error("refreshAction error", e);
            }
        }
    }

    private void refreshIconAction() {
        if (currentAd != null && icon != null) {
            try {
                icon.setOnClickListener(new InterstitialIconListener(this));
            } catch (Exception e) {
                Logger.error("refreshAction error", e);
            }
        }
    }

    /**
     * A Dialog whose back key goes to onCloseClick instead of the default dismiss.
     */
    public class InterstitialDialog extends Dialog {

        public InterstitialDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        public void onBackPressed() {
            // A setting of -1 or lower ignores back presses entirely. 0 allows them after the
            // random delay, and a positive value allows them after that many seconds.
            if (AdConfig2.backpressedCtrl > -1) {
                onCloseClick();
            }
        }
    }

}
