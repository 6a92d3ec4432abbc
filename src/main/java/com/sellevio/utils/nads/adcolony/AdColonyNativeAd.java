/*
 * Loads an AdColony medium-rectangle view and places it into the adapter's container when a page
 * is set. The adapter creates one NativeHolder on the first load; NativeListener stores the filled
 * view in it and sets the adapter's loading flag, which isReady reads. onShown and onClosed pause
 * and resume the view, and onRelease destroys it. Each step is wrapped so SDK exceptions go to
 * callback.onError instead of escaping.
 */
package com.sellevio.utils.nads.adcolony;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;

public final class AdColonyNativeAd extends NativeAdAdapter {

    private NativeHolder nativeHolder;

    @Override
    public void onLoadStarted() {
        try {
            // The first load builds the holder and reports onRequest; later loads only resend the
            // request through the same holder and listener.
            if (nativeHolder == null) {
                nativeHolder = new NativeHolder();
                nativeHolder.prepare(ad);
                callback.onRequest(ad);
            }
            nativeHolder.requestAd();
        } catch (Exception e) {
            callback.onError(ad, "AdcolonyNative loadAd error!", e);
        }
    }

    @Override
    public void setPage(String page) {
        try {
            if (nativeHolder != null) nativeHolder.bindView(page);
        } catch (Exception e) {
            callback.onError(ad, "bindView error!", e);
        }
    }

    @Override
    public boolean isReady() {
        try {
            return nativeHolder != null && nativeHolder.isReady();
        } catch (Exception e) {
            callback.onError(ad, "ready error!", e);
        }
        return false;
    }

    @Override
    public void onShown() {
        super.onShown();
        try {
            // Before the first load there is no holder, so there is nothing to pause.
            if (nativeHolder != null) nativeHolder.pause();
        } catch (Exception e) {
            callback.onError(ad, "onPause error!", e);
        }
    }

    @Override
    public void onClosed() {
        super.onClosed();
        try {
            if (nativeHolder != null) nativeHolder.resume();
        } catch (Exception e) {
            callback.onError(ad, "onResume error!", e);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        try {
            if (nativeHolder != null) nativeHolder.destroy();
        } catch (Exception e) {
            callback.onError(ad, "onDestroy error!", e);
        }
    }

    @Override
    public String getType() {
        return "adcolony";
    }

    /**
     * Inner class, so callback, loading, container and adHeight refer to the enclosing adapter's
     * inherited members.
     */
    class NativeHolder {

        // lets the separate listener class reach the enclosing adapter
        final AdColonyNativeAd owner = AdColonyNativeAd.this;

        AdBase adBase;

        private String zoneId = "";

        AdColonyNativeAdView adView;

        AdColonyNativeAdViewListener listener = new NativeListener(this);

        public void prepare(AdBase ad) {
            this.adBase = ad;
            String[] split = ad.adId.split("_");
            // Zone parsing matches the other adapters: only ids like "a_b" with one underscore set
            // a zone; otherwise the request goes out with an empty zone.
            if (split.length == 2) {
                zoneId = split[1];
                if (!AdConfig3.initialized) {
                    AdColonyInitializer.initialize();
                }
            }
        }

        public void requestAd() {

            try {
                callback.onLoadStart(adBase);
                // Size is fixed to MEDIUM_RECTANGLE, unlike the banner, which computes its size.
                AdColony.requestNativeAdView(zoneId, listener, AdColonyAdSize.MEDIUM_RECTANGLE);
            } catch (Exception e) {
                callback.onError(adBase, "loadAd error!", e);
            }
        }


        public void bindView(String page) {
            // Does nothing until both a container exists and a view has been filled, so calling it
            // early leaves the container untouched.
            if (container != null && adView != null) {
                adBase.page = page;
                // Any previous child is removed first so the container holds only this ad view.
                container.removeAllViews();
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        adHeight);// 设置view的大小
                // Wrap width with adHeight keeps the view at the adapter's height, centered in the
                // RelativeLayout parent.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                adView.setLayoutParams(lp);
                container.addView(adView);

                // Keeps focus from reaching the ad's child views, so focus cannot move into the ad
                // view.
                container.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }

        public boolean isReady() {
            // Unlike the interstitial holders there is no expiry check; a fill stays ready until
            // loading is cleared.
            return adView != null && loading;
        }

        public void pause() {
            if(adView != null)
            {
                try {
                    adView.pause();
                } catch (Exception e) {
                    callback.onError(adBase, "pause", e);
                }
            }
        }

        public void resume() {
            if(adView != null)
            {
                try {
                    adView.resume();
                } catch (Exception e) {
                    callback.onError(adBase, "resume", e);
                }
            }
        }

        public void destroy() {
            if (adView != null) {
                try {
                    adView.destroy();
                } catch (Exception e) {
                    callback.onError(adBase, "destroy", e);
                }
            }
        }
    }
}
