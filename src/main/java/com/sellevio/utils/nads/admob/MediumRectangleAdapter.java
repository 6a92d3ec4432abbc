/*
 * Loads a fixed-size medium-rectangle AdMob AdView and places it in the adapter's container.
 * onLoadStarted replaces any detached previous view, wires a MediumRectangleAdListener, builds the
 * request with test-device, family and consent extras, and starts the load. The listener sets
 * loading, which isReady reads. setPage then swaps the view into the container and reports the
 * show, while onShown and onClosed pause and resume the view.
 */
package com.sellevio.utils.nads.admob;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;

public class MediumRectangleAdapter extends NativeAdAdapter {
    private AdView mediumAdView;

    @Override
    public void onLoadStarted() {
        try{
            callback.onAdInit(ad);
            // An old view is destroyed only when it has no parent. One still attached to a layout
            // is left alone, and the field simply moves on to the new view.
            if (mediumAdView != null && mediumAdView.getParent() == null) {
                mediumAdView.destroy();
                mediumAdView = null;
            }
            mediumAdView = new AdView(AppInitializer.application);
            mediumAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            mediumAdView.setAdListener(createAdListener());
        }catch (Exception e){
            Logger.error("initAd error", e);
        }

        // Runs even if setup threw. A null view then fails here, and the exception is only logged.
        try {
            mediumAdView.setAdUnitId(((AdBase) ad).adId);
            AdRequest.Builder builder = new AdRequest.Builder();
            if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                builder.addTestDevice(AdConfig3.testDeviceId);
            }
            // For example, a family app without consent gets one bundle holding both
            // is_designed_for_families and npa.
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
            // Only apps designed for families are also tagged child-directed. Without extras, the
            // request carries neither flag.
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
            mediumAdView.loadAd(request);
            callback.onAdStartLoad(ad);
        }catch (Exception e){
            Logger.error("loadAd error", e);
        }

    }

    private AdListener createAdListener(){
        return new MediumRectangleAdListener(this);
    }

    @Override
    public void setPage(String page){
        // Skipped silently when there is no container or no view yet. Otherwise any earlier
        // children are removed first, so only this ad is shown.
        if(container!=null && mediumAdView!=null){
            container.removeAllViews();
            container.addView(mediumAdView);
            // Blocking descendant focus stops the ad's child views from taking focus.
            container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            callback.onAdShow(ad);
            // Layout params are set after addView. They request wrap-content size, centred by a
            // RelativeLayout rule.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mediumAdView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "admob";
    }

    @Override
    public void onShown(){
        // Pause and resume failures are reported through the callback as ad errors labelled pause
        // or resume.
        try{
            if(mediumAdView!=null){
                mediumAdView.pause();
            }
        }catch (Exception e){
            callback.onAdError(ad, "pause", e);
        }
    }

    @Override
    public void onClosed() {
        try {
            if(mediumAdView!=null){
                mediumAdView.resume();
            }
        } catch (Exception e) {
            callback.onAdError(ad, "resume", e);
        }
    }
}
