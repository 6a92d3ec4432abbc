/*
 * Shows a single Appnext native ad as a banner view. onLoadStarted asks the AppnextAPI for one ad,
 * and AppnextBannerListener stores the returned list in ads and sets loading, which isReady
 * reports. getView then inflates the banner layout for the first ad, fills in the title,
 * description, button text and icon, reports the impression and clears loading. Clicks on the
 * banner go through BannerClickListener to adClick, which forwards them to the API and then to the
 * callback.
 */
package com.sellevio.utils.nads.appnext;

import android.content.Context;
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
import com.sellevio.utils.ads.common.NativeViewHolder;
import com.appnext.appnextsdk.API.AppnextAPI.AppnextAdListener;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

import java.util.ArrayList;

public class AppnextBannerAd extends BannerAdAdapter {

    /**
     * Rebuilt on each getView that finds an ad. When no ad is stored it keeps its previous value,
     * which is null before the first render.
     */
    private ViewGroup bannerContainer;

    /**
     * Set by AppnextBannerListener after a non-empty load; only ads.get(0) is ever read.
     */
    ArrayList<AppnextAd> ads;
    private AppnextAPI api;
    /**
     * The ad last rendered. BannerClickListener reads it so that a click is reported for the ad
     * that was shown.
     */
    AppnextAd currentAd;

    @Override
    public void onLoadStarted() {
        try {
            // The API and its listener are created once per instance and reused for later loads.
            // So onAdInit fires only on the first load, while onAdStartLoad fires on every load.
            if (api == null) {
                api = new AppnextAPI(AppInitializer.application, ad.adId);
                api.setAdListener(createListener());

                callback.onAdInit(ad);
            }
            AppnextAdRequest appnextAdRequest = new AppnextAdRequest();
            // Only one ad is requested because only the first one is displayed.
            appnextAdRequest.setCount(1);

            callback.onAdStartLoad(ad);
            api.loadAds(appnextAdRequest);
        } catch (Exception e) {
            Logger.error("loadAd error", e);
        }
    }


    private AppnextAdListener createListener() {
        return new AppnextBannerListener(this);
    }


    @Override
    public View getView() {
        updateAdView();

        // Cleared whether or not an ad was rendered, so isReady reports false until the next load
        // fills ads again.
        loading = false;
        return bannerContainer;
    }

    private void updateAdView() {
        currentAd = getFirstAd();
        if (currentAd != null) {
            try {
                LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    // Inflated without a parent; the caller of getView attaches the returned view.
                    bannerContainer = (ViewGroup) inflater.inflate(R.layout.sellevio_banner_fb, null);

                    ImageView imgIcon = bannerContainer.findViewById(R.id.sellevio_adIconImageView);
                    TextView tvAdTitle = bannerContainer.findViewById(R.id.sellevio_adTitleTextView);
                    TextView tvAdDesc = bannerContainer.findViewById(R.id.sellevio_adDescTextView);
                    TextView tvAdInstallBtn = bannerContainer.findViewById(R.id.sellevio_installBtn);

                    NativeViewHolder nativeViewHolder = new NativeViewHolder();
                    nativeViewHolder.iconLayoutParams = imgIcon.getLayoutParams();
                    nativeViewHolder.titleView = tvAdTitle;
                    nativeViewHolder.descView = tvAdDesc;

                    // The icon and container layout params are read back from the holder after
                    // setup and applied below.
                    NativeViewHolder.setup(nativeViewHolder);

                    imgIcon.setLayoutParams(nativeViewHolder.iconLayoutParams);
                    bannerContainer.setLayoutParams(nativeViewHolder.containerLayoutParams);

                    bannerContainer.setOnClickListener(new BannerClickListener(this));

                    String title = currentAd.getAdTitle();
                    String desc = currentAd.getAdDescription();
                    String iconUrl = currentAd.getImageURL();
                    String callToAction = currentAd.getButtonText();
                    tvAdTitle.setText(title);
                    tvAdDesc.setText(desc);
                    tvAdInstallBtn.setText(callToAction);
                    // Compact mode (a tablet) narrows the call-to-action button to 6 ems.
                    if (Config.isTablet()) {
                        tvAdInstallBtn.setEms(6);
                    }
                    ImageLoader.getInstance().load(iconUrl, imgIcon);

                    // Reported as soon as the view is built for the ad. Unlike the other adapters,
                    // no onAdShow is sent here.
                    adImpression(currentAd);
                }
            } catch (Exception e) {
                Logger.error("updateAdView error", e);
            }
        }
    }

    /**
     * Returns null on a null or empty list, which makes updateAdView skip rendering and leave
     * bannerContainer unchanged.
     */
    private AppnextAd getFirstAd() {
        if (ads == null || ads.size() == 0) {
            return null;
        }
        return ads.get(0);
    }

    /**
     * The parameter is the Appnext ad reported to the API, while this.ad is the adapter's own ad
     * field passed to the callback.
     */
    public void adClick(AppnextAd ad) {
        try {
            api.adClicked(ad);
            callback.onAdClicked(this.ad);
        } catch (Exception e) {
            Logger.error("adClick error", e);
        }
    }

    public void adImpression(AppnextAd ad) {
        try {
            api.adImpression(ad);
        } catch (Exception e) {
            Logger.error("adImpression error", e);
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

}
