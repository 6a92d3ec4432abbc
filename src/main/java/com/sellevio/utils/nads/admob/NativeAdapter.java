/*
 * Runs a two-step flow. onLoadStarted builds a request with test-device, family and consent extras
 * and starts an AdLoader. NativeAdLoadedListener then stores the result in nativeAd and sets
 * loading, while NativeAdListener2 handles failure and clicks. setPage fills headline, body, call
 * to action, icon and media into the inflated view, registers those views with the ad, and puts it
 * in the container. getView clears loading and returns the container.
 */
package com.sellevio.utils.nads.admob;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;

/**
 * Loads an AdMob unified native ad and binds it into the sellevio_native_admob layout inside the
 * container.
 */
public class NativeAdapter extends NativeAdAdapter {
    /**
     * Package-private so NativeAdLoadedListener can replace it; null until the first load
     * succeeds.
     */
    UnifiedNativeAd nativeAd;
    /**
     * Created once per adapter and reused by every AdLoader this adapter builds.
     */
    private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeLoadedListener = new NativeAdLoadedListener(this);

    @Override
    public void onLoadStarted() {
        try {
            callback.onAdInit(ad);
            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                builder.addTestDevice(AdConfig3.testDeviceId);
            }
            Bundle bundle = null;
            if(ConditionMatcher.isDesignedForFamilies()){
                bundle = new Bundle();
                bundle.putBoolean("is_designed_for_families",true);
            }
            if (!Config.gdprAgreed) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // request non-personalized ads
                bundle.putString("npa", "1");
            }
            AdRequest request;
            if(bundle == null){
                request = builder.build();
            }else {
                builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
                if(ConditionMatcher.isDesignedForFamilies()){
                    builder.tagForChildDirectedTreatment(true);
                }
                request = builder.build();
            }

            // A new AdLoader is built for each load. The unified-ad listener receives the ad
            // itself, and the AdListener receives failures and clicks.
            AdLoader.Builder builder2 = new AdLoader.Builder(AppInitializer.application, ((AdBase) ad).adId);
            builder2.forUnifiedNativeAd(nativeLoadedListener);
            builder2.withAdListener(createAdListener())
                    .build()
                    .loadAd(request);
            // Reported right after loadAd returns, before either listener fires.
            callback.onAdStartLoad(ad);
        } catch (Exception e) {
            Logger.error("loadAd error", e);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setPage(String page) {
        // With no loaded ad, setPage only clears loading so that isReady reports false. Nothing is
        // added to the container.
        if (nativeAd == null) {
            this.loading = false;
        } else {
            LayoutInflater inflater = (LayoutInflater) AppInitializer.application
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (null != inflater) {
                UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) inflater.inflate(R.layout.sellevio_native_admob, null);
                View adLayout = nativeAdView.findViewById(R.id.sellevio_adLayout);
                // Size comes from the inherited adWidth and adHeight, centred by a RelativeLayout
                // rule.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                nativeAdView.setLayoutParams(layoutParams);
                // onAdShow is reported before binding, so a later bind failure reaches the
                // callback as a separate bindView error.
                callback.onAdShow(ad);
                ImageView nativeAdIcon =nativeAdView.findViewById(R.id.sellevio_nativeAdIcon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.sellevio_nativeAdTitle);
                TextView nativeAdDesc = nativeAdView.findViewById(R.id.sellevio_nativeAdDesc);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.sellevio_nativeAdMedia);
                TextView nativeAdCallToAction = nativeAdView.findViewById(R.id.sellevio_nativeAdCallToAction);

                try {
                    String callToAction = nativeAd.getCallToAction();
                    String headline = nativeAd.getHeadline();
                    String body = nativeAd.getBody();
                    nativeAdTitle.setText(headline);
                    nativeAdDesc.setText(body);
                    nativeAdCallToAction.setText(callToAction);
                    // The icon is optional. Without one, the icon view keeps whatever the layout
                    // inflated it with.
                    NativeAd.Image iconImage = nativeAd.getIcon();
                    Logger.debug("adnative_native_iconImage is null: "+(iconImage==null));
                    if(iconImage!=null){
                        Logger.debug("adnative_native_iconImage uri: " + iconImage.getUri());
                        nativeAdIcon.setImageDrawable(iconImage.getDrawable());
                    }

                    //set the view on the UnifiedNativeAdView
                    nativeAdView.setHeadlineView(nativeAdTitle);
                    nativeAdView.setIconView(nativeAdIcon);
                    nativeAdView.setBodyView(nativeAdDesc);
                    // The whole sellevio_adLayout view, not only the call-to-action text, is
                    // registered as the call-to-action area.
                    nativeAdView.setCallToActionView(adLayout);
                    nativeAdView.setMediaView(nativeAdMedia);
                    // Called after every asset view is registered, which is the order
                    // UnifiedNativeAdView expects.
                    nativeAdView.setNativeAd(nativeAd);

                    container.removeAllViews();
                    container.addView(nativeAdView);
                    // Runs after the view is attached. Each ImageView the media view currently
                    // holds is stretched with FIT_XY to fill its bounds, ignoring aspect ratio.
                    int mediaChildCount = nativeAdMedia.getChildCount();
                    for(int i=0; i<mediaChildCount; i++){
                        View child = nativeAdMedia.getChildAt(i);
                        if(child instanceof ImageView){
                            ((ImageView)child).setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    }
                } catch (Exception e) {
                    callback.onAdError(ad, "bindView error!", e);
                }
            }
        }
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    private AdListener createAdListener() {
        return new NativeAdListener2(this);
    }

    @Override
    public String getType() {
        // Reports adnative rather than admob, unlike the other adapters in this package.
        return "adnative";
    }

    @Override
    public View getView() {
        // Handing out the view clears loading, so isReady turns false until the next load
        // succeeds.
        loading = false;
        return container;
    }
}
