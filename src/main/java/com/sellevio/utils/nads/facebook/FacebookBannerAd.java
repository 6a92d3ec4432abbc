/*
 * Loads a standard Facebook AdView banner sized from global banner settings. onLoadStarted applies
 * the test-device and child-directed settings, destroys any earlier view, and builds a new AdView
 * for the ad model's placement. Its layout parameters are chosen by bannerStyle and the screen's
 * ad size; it then attaches a BannerAdListener and starts loading. isReady reports the inherited
 * loading flag rather than asking the SDK.
 */
package com.sellevio.utils.nads.facebook;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.AppInitializer;

public class FacebookBannerAd extends BannerAdAdapter {

    private AdView adView;
    /**
     * Gates onLoadStarted; reload sets it back to true before loading again.
     */
    boolean autoLoad = true;

    @Override
    public void onLoadStarted() {
        if (autoLoad && ad != null) {
            try {
                if (!TextUtils.isEmpty(AdConfig3.testDevice)) {
                    AdSettings.addTestDevice(AdConfig3.testDevice);
                }

                if (AdConfig3.childDirected) {
                    AdSettings.setIsChildDirected(true);
                }

                placement = ((AdBase) ad).adId;

                // Each load replaces the view, so the previous one is destroyed first.
                if (adView != null) {
                    adView.destroy();
                }

                // Style 0 gives a fixed 320x50 dp banner; any other style fills the parent's
                // width, with a height chosen by the ad size.
                if (AdConfig2.bannerStyle == 0) {
                    adView = new AdView(AppInitializer.application, placement, AdSize.BANNER_HEIGHT_50);

                    // Sizes are dp scaled by density, so at density 2.0 this is 640x100 pixels.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (320 * com.sellevio.utils.ads.common.AdSize.density), (int) (50 * com.sellevio.utils.ads.common.AdSize.density));
                    adView.setLayoutParams(params);
                } else {
                    switch (com.sellevio.utils.ads.common.AdSize.adSize) {
                        case ADSIZE_UNIT_728:
                            adView = new AdView(AppInitializer.application, placement, AdSize.BANNER_HEIGHT_90);
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * com.sellevio.utils.ads.common.AdSize.density));
                            adView.setLayoutParams(params);
                            break;
                        case ADSIZE_UNIT_468:
                            // The 468 unit asks the SDK for a 50 dp banner but gives it a 60 dp
                            // tall container.
                            adView = new AdView(AppInitializer.application, placement, AdSize.BANNER_HEIGHT_50);
                            ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * com.sellevio.utils.ads.common.AdSize.density));
                            adView.setLayoutParams(params2);
                            break;
                        default:
                            adView = new AdView(AppInitializer.application, placement, AdSize.BANNER_HEIGHT_50);
                            ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * com.sellevio.utils.ads.common.AdSize.density));
                            adView.setLayoutParams(params3);
                            break;
                    }
                }

                // Content sits at the bottom edge, which matters when the container is taller than
                // the requested banner, as in the 468 case.
                adView.setGravity(Gravity.BOTTOM);
                adView.setAdListener(createAdListener());

                callback.onAdStartLoad(ad);
                adView.loadAd();
            } catch (Exception e) {
                // Failures are only logged; no error callback reaches the caller from here.
                Logger.logError("loadAd error", e);
            }
        }
    }

    public void reload() {
        autoLoad = true;
        onLoadStarted();
    }


    private AdListener createAdListener() {
        return new BannerAdListener(this);
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "facebook";
    }
}
