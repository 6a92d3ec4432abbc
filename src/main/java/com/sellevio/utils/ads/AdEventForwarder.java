/*
 * Receives ad lifecycle callbacks, logs each one when debug logging is on, records most of them as
 * analytics events and then passes them on to an optional delegate listener. Most callbacks first
 * drop a null ad with a warning, and events for ads named "fineadboost" are logged and forwarded
 * but never tracked. Showing and closing interstitials and natives also coordinates the other
 * formats on the shared GdprManager.handler. Showing one hides the banner or native, and cancels
 * its queued reload, when the matching AppConfig mutex flag is 1. Closing an interstitial posts
 * those reloads back and queues a preload of the next interstitial, and closing a video queues a
 * video preload.
 */
package com.sellevio.utils.ads;

import android.text.TextUtils;

import com.sellevio.utils.AdListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.AdLoadInfo;
import com.sellevio.utils.ads.manager.InterstitialManager;
import com.sellevio.utils.ads.manager.NativeManager;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.data.DataAgent;
import com.sellevio.utils.nads.manager.BannerAdManager;
import com.sellevio.utils.plugin.GdprManager;

public class AdEventForwarder extends AdListener {

    /**
     * Optional listener for the forwarded events. Each call site checks it for null, so leaving it
     * unset just means events stop here after logging and tracking.
     */
    public AdListener delegate;
    /**
     * One instance per forwarder because Handler.removeCallbacks matches by Runnable identity.
     * onAdShow can cancel a banner reload posted by onAdClosed only because both use this same
     * object.
     */
    private Runnable bannerTask = new BannerLoadTask(this);
    /**
     * Kept as a single instance for the same reason as bannerTask, for the native reload posted
     * when an interstitial closes.
     */
    private Runnable nativeTask = new NativeLoadTask(this);

    @Override
    public void onAdInit(AdBase adBase, String id) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        if(Logger.isDebug()) {
            Logger.log("AdsListener", "onAdInit", adBase.name, adBase.type, null, "init ad, id==>" + id);
        }
        // Here the delegate is called before the "init" event is tracked, while onAdStartLoad
        // tracks "load" first and then calls the delegate.
        if (delegate != null)
            delegate.onAdInit(adBase, id);

        if (!"fineadboost".equals(adBase.name))
            trackEvent(adBase, "init");
    }

    @Override
    public void onAdStartLoad(AdBase adBase) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        // Only AdData carries an adId, so a plain AdBase is logged without one.
        if (adBase instanceof AdData) {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdStartLoad", adBase.name, adBase.type, null, "load ad, id = " + ((AdData) adBase).adId);
            }
        } else {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdStartLoad", adBase.name, adBase.type, null, "load ad");
            }
        }

        if (!"fineadboost".equals(adBase.name))
            trackEvent(adBase, "load");
        if (delegate != null)
            delegate.onAdStartLoad(adBase);
    }

    /**
     * Only logs. Nothing is tracked and the delegate is not called for this event.
     */
    public void onAdWillShow(AdBase adBase) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        if(Logger.isDebug()) {
            Logger.log("AdsListener", "onAdWillShow", adBase.name, adBase.type, null, "will show!");
        }
    }

    @Override
    public void onAdLoadSucceeded(AdBase adBase) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        if(Logger.isDebug()) {
            Logger.log("AdsListener", "onAdLoadSucceeded", adBase.name, adBase.type, null, "cache success!");
        }


        if (!"fineadboost".equals(adBase.name))
            trackEvent(adBase, "fetched");

        if (delegate != null)
            delegate.onAdLoadSucceeded(adBase);
    }

    @Override
    public void onAdLoadSucceeded(AdBase adBase, AdLoadInfo adLoadInfo) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        // Stamps the current wall-clock time on the passed info, so adLoadInfo must be non-null.
        // Apart from that this matches the one-argument overload, and the delegate receives only
        // adBase, never the load info.
        adLoadInfo.loadTime = System.currentTimeMillis();

        if(Logger.isDebug()) {
            Logger.log("AdsListener", "onAdLoadSucceeded", adBase.name, adBase.type, null, "cache success!");
        }

        if (!"fineadboost".equals(adBase.name))
            trackEvent(adBase, "fetched");

        if (delegate != null)
            delegate.onAdLoadSucceeded(adBase);
    }

    @Override
    public void onAdNoFound(AdBase adBase) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        if(Logger.isDebug()) {
            Logger.log("AdsListener", "onAdNoFound", adBase.name, adBase.type, null, "no filled!");
        }

        // A no-fill is tracked as "failed", the same event type onAdError sends, so the two are
        // not told apart in analytics.
        if (!"fineadboost".equals(adBase.name))
            trackEvent(adBase, "failed");

        if (delegate != null)
            delegate.onAdNoFound(adBase);
    }

    @Override
    public void onAdError(AdBase adBase, String error, Exception e) {
        // When an exception is present only the error is logged. Nothing is tracked and the
        // delegate is not told, even if adBase is non-null.
        if(e != null) {
            Logger.error(error, e);
        } else if(adBase != null) {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdError", adBase.name, adBase.type, null, "error:" + error);
            }

            if (!"fineadboost".equals(adBase.name))
                trackEvent(adBase, "failed");

            if (delegate != null)
                delegate.onAdError(adBase, error, null);
        } else {
            Logger.warn("ad is null!");
        }
    }

    @Override
    public void onAdShow(AdBase adBase) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        // The page is logged only when it is non-empty; otherwise null is passed, as for a plain
        // AdBase.
        if (adBase instanceof AdData && !TextUtils.isEmpty(((AdData) adBase).page)) {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdShow", adBase.name, adBase.type, ((AdData) adBase).page, "ad show!");
            }
        } else {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdShow", adBase.name, adBase.type, null, "ad show!");
            }
        }

        // Interstitial shown: when nativeInterstitialMutex is 1, any native reload queued by an
        // earlier interstitial close is cancelled and native is hidden. The banner gets the same
        // treatment under bannerInterstitialMutex, so neither comes back while the interstitial is
        // up.
        if ("interstitial".equals(adBase.type)) {
            if (AppConfig.getInstance().nativeInterstitialMutex == 1) {
                if(Logger.isDebug()) {
                    Logger.log("AdsListener", "onAdShow", adBase.name, adBase.type, null, "remove native because native_interstitial_mutex = 1 and showInterstitial");
                }
                GdprManager.handler.removeCallbacks(nativeTask);
                NativeManager.getInstance().hideNative();
            }
            if (AppConfig.getInstance().bannerInterstitialMutex == 1) {
                if(Logger.isDebug()) {
                    Logger.log("AdsListener", "onAdShow", adBase.name, adBase.type, null, "remove banner because banner_interstitial_mutex = 1 and showInterstitial");
                }
                GdprManager.handler.removeCallbacks(bannerTask);
                BannerAdManager.getInstance().hideAd();
            }
            // pendingLoad is set here and cleared again in onAdClosed. lastShowTime records this
            // show in milliseconds since the epoch.
            InterstitialManager.getInstance().pendingLoad = true;
            InterstitialManager.getInstance().lastShowTime = System.currentTimeMillis();
        }

        // Native shown: when bannerNativeMutex is 1, the banner is hidden and its queued reload
        // cancelled. nativeShown is set, which onAdClosed reads to decide whether the banner may
        // return.
        if ("native".equals(adBase.type)) {
            if (AppConfig.getInstance().bannerNativeMutex == 1) {
                if(Logger.isDebug()) {
                    Logger.log("AdsListener", "onAdShow", adBase.name, adBase.type, null, "remove banner because banner_native_mutex = 1 and showNative");
                }
                GdprManager.handler.removeCallbacks(bannerTask);
                BannerAdManager.getInstance().hideAd();
            }
            NativeManager.getInstance().nativeShown = true;
        }

        // Tracking runs after the mutex handling and before the delegate is told.
        if (!"fineadboost".equals(adBase.name))
            trackEvent(adBase, "show");
        if (delegate != null)
            delegate.onAdShow(adBase);
    }

    @Override
    public void onAdView(AdBase adBase) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        // Unlike onAdShow, the page is logged whenever the ad is AdData, even if it is empty.
        // Views are only logged and forwarded, never tracked.
        if (adBase instanceof AdData) {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdView", adBase.name, adBase.type, ((AdData) adBase).page, "ad view!");
            }
        } else {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdView", adBase.name, adBase.type, null, "ad view!");
            }
        }
        if (delegate != null)
            delegate.onAdView(adBase);
    }

    @Override
    public void onAdClicked(AdBase adBase) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        if (adBase instanceof AdData && !TextUtils.isEmpty(((AdData) adBase).page)) {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdClicked", adBase.name, adBase.type, ((AdData) adBase).page, "ad clicked!");
            }
        } else {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdClicked", adBase.name, adBase.type, null, "ad clicked!");
            }
        }
        // Clicks are tracked before the delegate is called, as with show and close.
        if (!"fineadboost".equals(adBase.name))
            trackEvent(adBase, "click");

        if (delegate != null)
            delegate.onAdClicked(adBase);
    }

    @Override
    public void onAdViewEnd(AdBase adBase) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        // The end of a view is not tracked, only logged and forwarded.
        if (adBase instanceof AdData) {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdViewEnd", adBase.name, adBase.type, ((AdData) adBase).page, "view end!");
            }
        } else {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdViewEnd", adBase.name, adBase.type, null, "view end!");
            }
        }
        if (delegate != null)
            delegate.onAdViewEnd(adBase);
    }

    @Override
    public void onAdClosed(AdBase adBase) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        if (adBase instanceof AdData && !TextUtils.isEmpty(((AdData) adBase).page)) {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdClosed", adBase.name, adBase.type, ((AdData) adBase).page, "ad closed!");
            }
        } else {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onAdClosed", adBase.name, adBase.type, null, "ad closed!");
            }
        }

        // Only interstitial and video closes schedule follow-up work; other types are just tracked
        // and forwarded.
        if ("interstitial".equals(adBase.type)) {
            // 插屏关闭后，就显示native
            if (AppConfig.getInstance().nativeInterstitialMutex == 1) {
                if(Logger.isDebug()) {
                    Logger.log("AdsListener", "onAdClosed", adBase.name, adBase.type, null, "native show because native_interstitial_mutex = 1 and interstitial close");
                }
                GdprManager.handler.post(nativeTask);
            }
            // Example: with nativeShown true and bannerNativeMutex 1, the inner test is false and
            // no banner is posted. If either differs, bannerTask runs 3000 ms after the close.
            if (AppConfig.getInstance().bannerInterstitialMutex == 1) {
                if(Logger.isDebug()) {
                    Logger.log("AdsListener", "onAdClosed", adBase.name, adBase.type, null, "banner show because banner_interstitial_mutex = 1 and interstitial close");
                }
                // 当 native没显示或banner与native不互斥的时候才会加载banner
                if (!(NativeManager.getInstance().nativeShown && AppConfig.getInstance().bannerNativeMutex == 1)) {
                    // The banner comes back 3000 ms (3 s) after the close, while native is posted
                    // at once. A later interstitial or native show can still cancel this post.
                    GdprManager.handler.postDelayed(bannerTask, 3000L);
                }
            }
            // Frees the interstitial adapter and clears pendingLoad, then queues
            // InterstitialShowTask. That task preloads the next interstitial on the handler after
            // this callback has returned.
            InterstitialManager.getInstance().releaseAdapter();
            InterstitialManager.getInstance().pendingLoad = false;
            GdprManager.handler.post(new InterstitialShowTask(this));
        }
        // Closing a video queues a video preload in the same deferred way. No mutex handling
        // applies to video.
        if ("video".equals(adBase.type)) {
            GdprManager.handler.post(new VideoShowTask(this));
        }

        // The close is tracked after the follow-up tasks are queued, and the delegate is told
        // last.
        if (!"fineadboost".equals(adBase.name))
            trackEvent(adBase, "close");
        if (delegate != null)
            delegate.onAdClosed(adBase);
    }

    @Override
    public void onRewarded(AdBase adBase) {
        if(adBase == null) {
            Logger.warn("ad is null!");
            return;
        }

        // Rewards are not tracked, only logged and forwarded to the delegate.
        if (adBase instanceof AdData) {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onRewarded", adBase.name, adBase.type, ((AdData) adBase).page, "ad rewarded!");
            }
        } else {
            if(Logger.isDebug()) {
                Logger.log("AdsListener", "onRewarded", adBase.name, adBase.type, null, "ad rewarded!");
            }
        }
        if (delegate != null)
            delegate.onRewarded(adBase);
    }

    // Sends the ad event to the analytics library when it is available.
    private void trackEvent(AdBase adBase, String event_type) {
        // Every exception is caught and logged. Without this, a failing analytics call would abort
        // the calling callback before its delegate call in the methods that track first.
        try {
            // When fineDataEnabled is false nothing is sent; only a debug note is logged.
            if (AdManager2.fineDataEnabled) {
                // AdData supplies adId, page and layerName. Any other AdBase sends a null id and
                // page and the layer name "default".
                if (adBase instanceof AdData) {
                    if(Logger.isDebug()) {
                        Logger.log("AdsListener", "analytics", adBase.name, adBase.type, ((AdData) adBase).page, "adjust send event, event_type = " + event_type);
                    }
                    DataAgent.trackAdEvent(adBase.type, event_type, ((AdData) adBase).adId, ((AdData) adBase).page, adBase.name, ((AdData) adBase).layerName);
                } else {
                    if(Logger.isDebug()) {
                        Logger.log("AdsListener", "analytics", adBase.name, adBase.type, null, "adjust send event, event_type = " + event_type);
                    }
                    DataAgent.trackAdEvent(adBase.type, event_type, null, null, adBase.name, "default");
                }
            } else {
                if(Logger.isDebug()) {
                    Logger.log("AdsListener", "analytics", null, null, null, "no fineData library!");
                }
            }

        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
