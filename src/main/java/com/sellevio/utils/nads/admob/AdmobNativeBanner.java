/*
 * Loads one AdMob unified native ad and shows it as a banner view. onLoadStarted builds the ad
 * request and starts an AdLoader whose results go to NativeBannerLoadedListener and
 * NativeBannerListener. The loaded listener stores the ad in nativeAd and sets loading, which
 * isReady reports. getView then calls updateAdView, which inflates the banner layout, binds the
 * ad's headline, body, icon and call to action, and clears loading. So the banner counts as ready
 * from a successful load until its first render, and the listeners share nativeAd, loading,
 * adLoaded and callback with this class.
 */
package com.sellevio.utils.nads.admob;

import android.content.Context;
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
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.sellevio.utils.R;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.NativeViewHolder;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

public class AdmobNativeBanner extends BannerAdAdapter {

    /**
     * Created once per adapter, so every load started by onLoadStarted reports into the same
     * listener, and a newer ad overwrites nativeAd.
     */
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new NativeBannerLoadedListener(this);
    private RelativeLayout adContainer;
    /**
     * Package-private so NativeBannerLoadedListener can set it; while it is null, updateAdView
     * only clears loading.
     */
    UnifiedNativeAd nativeAd;

    @Override
    public void onLoadStarted() {
        // An exception while building or starting the request is only logged, so onAdStartLoad is
        // skipped and no error callback is sent.
        try {
            callback.onAdInit(ad);

            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                builder.addTestDevice(AdConfig3.testDeviceId);
            }

            // The extras bundle exists only when at least one condition holds; for example, an app
            // not designed for families and without GDPR consent sends just npa set to "1" and no
            // child-directed tag.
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
            // Only apps designed for families also tag the request for child-directed treatment.
            if (bundle != null) {
                builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                if (ConditionMatcher.isDesignedForFamilies()) {
                    builder.tagForChildDirectedTreatment(true);
                }
                request = builder.build();
            } else {
                request = builder.build();
            }

            // The ad unit id comes from the AdBase model; the loaded ad arrives through
            // loadedListener, and failures and opens come through the listener from
            // createAdListener.
            AdLoader.Builder builder2 = new AdLoader.Builder(AppInitializer.application, ((AdBase) ad).adId);
            builder2.forUnifiedNativeAd(loadedListener);
            builder2.withAdListener(createAdListener());
            AdLoader adLoader = builder2.build();
            adLoader.loadAd(request);
            // Reported as soon as the load is queued, before any result arrives.
            callback.onAdStartLoad(ad);
        } catch (Exception e) {
            Logger.error("loadAd error", e);
        }
    }

    private AdListener createAdListener() {
        return new NativeBannerListener(this);
    }

    @Override
    public View getView() {
        // Each call rebuilds the view from the current nativeAd; when nativeAd is null the earlier
        // adContainer is returned unchanged, and that is null before the first render.
        updateAdView();
        return adContainer;
    }

    public void updateAdView() {
        if (nativeAd == null) {
            loading = false;
            return;
        }
        // The container is replaced before inflation, so if the inflater service is missing the
        // caller gets an empty RelativeLayout.
        adContainer = new RelativeLayout(AppInitializer.application);
        LayoutInflater layoutInf = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInf == null) return;
        UnifiedNativeAdView adView = (UnifiedNativeAdView) layoutInf.inflate(R.layout.sellevio_banner_admob, null);
        {
            ImageView iconImageView = adView.findViewById(R.id.sellevio_adIconImageView);
            TextView titleTextView = adView.findViewById(R.id.sellevio_adTitleTextView);
            TextView descTextView = adView.findViewById(R.id.sellevio_adDescTextView);
            NativeViewHolder holder = new NativeViewHolder();
            holder.iconLayoutParams = iconImageView.getLayoutParams();
            holder.titleView = titleTextView;
            holder.descView = descTextView;
            NativeViewHolder.applyLayout(holder);
            iconImageView.setLayoutParams(holder.iconLayoutParams);
            adContainer.setLayoutParams(holder.containerLayoutParams);
        }

        if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
        ImageView iconImage = adView.findViewById(R.id.sellevio_adIconImageView);
        TextView adTitleTextView = adView.findViewById(R.id.sellevio_adTitleTextView);
        TextView adDescTextView = adView.findViewById(R.id.sellevio_adDescTextView);
        TextView installBtn = adView.findViewById(R.id.sellevio_installBtn);
        // On large screens the call-to-action button is given a width of 6 ems.
        if (Config.isLargeScreen()) {
            installBtn.setEms(6);
        }
        try {
            String adCTA = nativeAd.getCallToAction();
            String adTitle = nativeAd.getHeadline();
            String adDesc = nativeAd.getBody();
            NativeAd.Image adIcon = nativeAd.getIcon();
            Logger.debug("adnative_banner_iconImage is null: " + (adIcon == null));

            // Without an icon, the icon view keeps whatever the inflated layout gave it.
            if (adIcon != null) {
                Logger.debug("adnative_banner_iconImage uri: " + adIcon.getUri());
                iconImage.setImageDrawable(adIcon.getDrawable());
            }
            adTitleTextView.setText(adTitle);
            adDescTextView.setText(adDesc);
            installBtn.setText(adCTA);
            // Each view is registered with UnifiedNativeAdView before setNativeAd, so the SDK can
            // link taps on these views to the ad.
            adView.setHeadlineView(adTitleTextView);
            adView.setIconView(iconImage);
            adView.setBodyView(adDescTextView);
            adView.setCallToActionView(installBtn);
            adView.setNativeAd(nativeAd);
            adContainer.removeAllViews();
            adContainer.addView(adView);
            // After a successful bind both flags are cleared, so isReady is false until another ad
            // loads; if binding throws, loading stays true.
            adLoaded = false;
            loading = false;
        } catch (Exception e) {
            Logger.error("updateAdView error", e);
        }
    }

    @Override
    public boolean isReady() {
        // True only from a successful load until the next render or load failure.
        return loading;
    }

    @Override
    public String getType() {
        return "adnative";
    }
}
