/*
 * Shows an Appnext native ad inside the adapter's container view. onLoadStarted requests one ad
 * through an AppnextAPI created once per instance, and AppnextNativeListener stores the result and
 * sets loading. setPage inflates the native layout for the first ad, sizes it to adWidth by
 * adHeight, fills in text and images, reports the impression, which clears loading, and swaps the
 * layout into container. getView returns that container, and clicks reach adClick through
 * NativeClickListener.
 */
package com.sellevio.utils.nads.appnext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.appnext.appnextsdk.API.Native;
import com.sellevio.utils.R;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.log.Logger;
import com.appnext.appnextsdk.API.AppnextAPI.AppnextAdListener;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

import java.util.List;

public class AppnextNativeAd extends NativeAdAdapter {

    List<AppnextAd> ads;

    private AppnextAPI api;
    AppnextAd currentAd;

    /**
     * Builds a Native instance only to read its VID for a debug log. Any failure is logged and
     * does not stop construction.
     */
    public AppnextNativeAd() {
        try {
            Native n = new Native(AppInitializer.application, "");
            String vid = n.getVID();

            if (Logger.isDebug()) {
                Logger.logEvent("AppnextNative", "AppnextNative", "appnext", "interstitial", null, "=========APPNEXT Version=======" + vid);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onLoadStarted() {
        try {
            // The API is built once per instance and reused, so onAdInit is sent only on the first
            // load. onAdStartLoad goes out on every load, before the request.
            if (api == null) {
                api = new AppnextAPI(AppInitializer.application, ad.adId);
                api.setAdListener(createListener());

                callback.onAdInit(ad);
            }

            AppnextAdRequest adRequest = new AppnextAdRequest();
            adRequest.setCount(1);

            callback.onAdStartLoad(ad);
            api.loadAds(adRequest);
        } catch (Exception e) {
            Logger.error("loadAd error", e);
        }
    }

    @Override
    public void setPage(String page) {
        try {
            ad.page = page;

            currentAd = getFirstAd();
            if (currentAd != null) {
                LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {

                    ViewGroup bannerContainer = (ViewGroup) inflater.inflate(R.layout.sellevio_native_2, null);

                    // CENTER_IN_PARENT takes effect only when the parent is a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    bannerContainer.setLayoutParams(layoutParams);

                    ImageView imgIcon = bannerContainer.findViewById(R.id.sellevio_nativeAdIcon);
                    ImageView imgMedia = bannerContainer.findViewById(R.id.sellevio_nativeAdMedia);
                    TextView tvAdTitle = bannerContainer.findViewById(R.id.sellevio_nativeAdTitle);
                    TextView tvAdDesc = bannerContainer.findViewById(R.id.sellevio_nativeAdDesc);
                    TextView tvButton = bannerContainer.findViewById(R.id.sellevio_nativeAdCallToAction);

                    String title = currentAd.getAdTitle();
                    String desc = currentAd.getAdDescription();
                    String media = currentAd.getWideImageURL();
                    String iconUrl = currentAd.getImageURL();
                    String callToAction = currentAd.getButtonText();

                    tvAdTitle.setText(title);
                    tvAdDesc.setText(desc);
                    tvButton.setText(callToAction);

                    ImageLoader.getInstance().load(iconUrl, imgIcon);
                    ImageLoader.getInstance().load(media, imgMedia);

                    // The impression is reported before the view is attached to container.
                    adImpression(currentAd);

                    bannerContainer.setOnClickListener(new NativeClickListener(this));

                    // Old children are removed so that container holds only the newest ad view. If
                    // container is null, the view is built but never attached.
                    if (container != null) {
                        container.removeAllViews();
                        container.addView(bannerContainer);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("bindView error", e);
        }
    }

    @Override
    public View getView() {
        // Returns the same container that setPage fills, so it shows no new ad until setPage has
        // run with one.
        return container;
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "appnext";
    }


    private AppnextAdListener createListener() {
        return new AppnextNativeListener(this);
    }

    public void adClick(AppnextAd ad) {
        try {
            api.adClicked(ad);
            callback.onAdClicked(this.ad);
        } catch (Exception e) {
            Logger.error("adClick error", e);
        }
    }

    /**
     * loading is cleared only after the API call returns, so an exception there leaves isReady
     * true.
     */
    public void adImpression(AppnextAd ad) {
        try {
            api.adImpression(ad);

            loading = false;
            callback.onAdShow(this.ad);
        } catch (Exception e) {
            Logger.error("adImpression error", e);
        }
    }

    /**
     * A null or empty list gives null, and setPage then builds nothing.
     */
    private AppnextAd getFirstAd() {
        if (ads == null || ads.size() == 0) {
            return null;
        }
        return ads.get(0);
    }

}
