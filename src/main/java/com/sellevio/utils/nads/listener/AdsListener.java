/*
 * Turns ad-network lifecycle callbacks into debug log entries and tracking events. Adapters call
 * whichever alias matches their own callback name, and the alias forwards to a notify method.
 * Except on notifyError's exception path, that method drops a null ad, writes a Logger.logEvent
 * entry only when Logger.isDebug() is true, and may then call report. report is the one place
 * tracking leaves this class, and it sends nothing while the "fine_data" feature is off, so
 * logging and tracking switch independently. The class has no fields, so calls share no state and
 * need no particular order.
 */
package com.sellevio.utils.nads.listener;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.SdkPresenceChecker;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.util.AdEventTracker;

/**
 * Lifecycle listener. Every notify method logs in debug builds, and most also send a tracking
 * event through report. A null ad only logs a warning and returns.
 *
 * The adapters report their events under many names; each name below the notify methods hands
 * on to one of the eleven notify events. AdManager's adapterListener overrides the notify events
 * it acts on.
 */
public class AdsListener
{
    /**
     * Reports the "init" tag. Each debug entry here is labelled with an on-prefixed name
     * (onAdInit, onAdNoFound, onRewarded, and so on) rather than the notify method's name, so
     * search logs by those labels.
     */
    public void notifyInit(AdBase ad)
    {
        if(ad == null)
        {
            Logger.logWarning("ad is null!");
            return;
        }
        if(Logger.isDebug())
        {
            Logger.logEvent("AdsListener", "onAdInit", ad.name, ad.type, null, "init ad, id==>"+ad.adId);
        }

        report(ad, "init");
    }

    public void notifyLoad(AdBase ad)
    {
        if(ad == null)
        {
            Logger.logWarning("ad is null!");
            return;
        }
        if(Logger.isDebug())
        {
            Logger.logEvent("AdsListener", "onAdStartLoad", ad.name, ad.type, null, "load ad, id = "+ad.adId);
        }

        report(ad, "load");
    }

    public void notifyFetched(AdBase ad)
    {
        if(ad == null)
        {
            Logger.logWarning("ad is null!");
            return;
        }
        if(Logger.isDebug())
        {
            Logger.logEvent("AdsListener", "onAdLoadSucceeded", ad.name, ad.type, null, "cache success!");
        }

        report(ad, "fetched");
    }

    /**
     * No-fill is tracked with the same "failed" tag as notifyError, so the tracker cannot tell an
     * empty fill from an error; only the debug label (onAdNoFound versus onAdError) differs.
     */
    public void notifyNoFill(AdBase ad)
    {
        if(ad == null)
        {
            Logger.logWarning("ad is null!");
            return;
        }
        if(Logger.isDebug())
        {
            Logger.logEvent("AdsListener", "onAdNoFound", ad.name, ad.type, null, "no filled!");
        }

        report(ad, "failed");
    }

    /**
     * The path is chosen by e. With an exception it only calls Logger.logError with msg and e,
     * skipping both the null check and report, so the failure is not tracked. Without one it
     * behaves like the other notify methods and reports "failed". Example: onLoadError(ad,
     * "timeout", null) is tracked as "failed", while the same call with an exception only reaches
     * the error log.
     */
    public void notifyError(AdBase ad, String msg, Exception e)
    {
        if(e != null)
        {
            Logger.logError(msg,e);
        }
        else
        {
            if(ad == null)
            {
                Logger.logWarning("ad is null!");
                return;
            }
            if(Logger.isDebug())
            {
                Logger.logEvent("AdsListener", "onAdError", ad.name, ad.type, null, "error:"+msg);
            }

            report(ad, "failed");
        }
    }

    /**
     * From here on, the show-side events pass ad.page to the log, while the load-side events above
     * pass null for the page.
     */
    public void notifyShow(AdBase ad)
    {
        if(ad == null)
        {
            Logger.logWarning("ad is null!");
            return;
        }
        if(Logger.isDebug())
        {
            Logger.logEvent("AdsListener", "onAdShow", ad.name, ad.type, ad.page, "ad show!");
        }

        report(ad, "show");
    }

    /**
     * Logs only; nothing is sent to report, so the tracker counts the show but not the view.
     */
    public void notifyView(AdBase ad)
    {
        if(ad == null)
        {
            Logger.logWarning("ad is null!");
            return;
        }
        if(Logger.isDebug())
        {
            Logger.logEvent("AdsListener", "onAdView", ad.name, ad.type, ad.page, "ad view!");
        }
    }

    public void notifyClick(AdBase ad)
    {
        if(ad == null)
        {
            Logger.logWarning("ad is null!");
            return;
        }
        if(Logger.isDebug())
        {
            Logger.logEvent("AdsListener", "onAdClicked", ad.name, ad.type, ad.page, "ad clicked!");
        }

        report(ad, "click");
    }

    /**
     * Logs only, like notifyView; view end is not tracked.
     */
    public void notifyViewEnd(AdBase ad)
    {
        if(ad == null)
        {
            Logger.logWarning("ad is null!");
            return;
        }
        if(Logger.isDebug())
        {
            Logger.logEvent("AdsListener", "onAdViewEnd", ad.name, ad.type, ad.page, "view end!");
        }
    }

    public void notifyClose(AdBase ad)
    {
        if(ad == null)
        {
            Logger.logWarning("ad is null!");
            return;
        }
        if(Logger.isDebug())
        {
            Logger.logEvent("AdsListener", "onAdClosed", ad.name, ad.type, ad.page, "ad closed!");
        }

        report(ad, "close");
    }
    /**
     * Logs only and sends no tracking event, so any action taken on a reward has to come from an
     * override of this method.
     */
    public void notifyRewarded(AdBase ad)
    {
        if(ad == null)
        {
            Logger.logWarning("ad is null!");
            return;
        }
        if(Logger.isDebug())
        {
            Logger.logEvent("AdsListener", "onRewarded", ad.name, ad.type, ad.page, "ad rewarded!");
        }
    }

    // init
    public void onAdInit(AdBase ad)
    {
        notifyInit(ad);
    }

    // load started
    public void onAdStartLoad(AdBase ad)
    {
        notifyLoad(ad);
    }

    public void onLoadStart(AdBase ad)
    {
        notifyLoad(ad);
    }

    public void onLoadStarted(AdBase ad)
    {
        notifyLoad(ad);
    }

    public void notifyLoadStarted(AdBase ad)
    {
        notifyLoad(ad);
    }

    public void onRequest(AdBase ad)
    {
        notifyLoad(ad);
    }

    public void onPrepare(AdBase ad)
    {
        notifyLoad(ad);
    }

    /**
     * Forwards to notifyLoad, not notifyShow. Playback start is routed through onVideoStarted
     * instead, so an adapter must call the right alias to be counted as a show.
     */
    public void onAdStarted(AdBase ad)
    {
        notifyLoad(ad);
    }

    // loaded
    public void onAdLoadSucceeded(AdBase ad)
    {
        notifyFetched(ad);
    }

    public void onLoaded(AdBase ad)
    {
        notifyFetched(ad);
    }

    public void onAdLoaded(AdBase ad)
    {
        notifyFetched(ad);
    }

    public void onLoadSuccess(AdBase ad)
    {
        notifyFetched(ad);
    }

    /**
     * Despite the notify prefix, this is an alias that forwards to notifyFetched, like the
     * on-prefixed names above it.
     */
    public void notifyLoaded(AdBase ad)
    {
        notifyFetched(ad);
    }

    // no fill
    public void onLoadFailed(AdBase ad)
    {
        notifyNoFill(ad);
    }

    public void onLoadFail(AdBase ad)
    {
        notifyNoFill(ad);
    }

    public void onAdLoadFailed(AdBase ad)
    {
        notifyNoFill(ad);
    }

    public void onAdNoFill(AdBase ad)
    {
        notifyNoFill(ad);
    }

    public void onNoFill(AdBase ad)
    {
        notifyNoFill(ad);
    }

    // shown
    public void onAdShow(AdBase ad)
    {
        notifyShow(ad);
    }

    public void onAdShown(AdBase ad)
    {
        notifyShow(ad);
    }

    public void onShown(AdBase ad)
    {
        notifyShow(ad);
    }

    /** Sent right after notifyDisplayed (AppLovin video): the video is in view. */
    public void notifyShown(AdBase ad)
    {
        notifyView(ad);
    }

    /**
     * notifyDisplayed counts as a show and is tracked, while notifyShown right after it only logs
     * a view, so one displayed video gives one "show" event.
     */
    public void notifyDisplayed(AdBase ad)
    {
        notifyShow(ad);
    }

    public void onAdDisplayed(AdBase ad)
    {
        notifyShow(ad);
    }

    /**
     * Impression, open and video start all count as a show, so an adapter that fires more than one
     * of them for the same ad reports "show" more than once.
     */
    public void onImpression(AdBase ad)
    {
        notifyShow(ad);
    }

    public void onOpened(AdBase ad)
    {
        notifyShow(ad);
    }

    public void onVideoStarted(AdBase ad)
    {
        notifyShow(ad);
    }

    // view ended
    public void onAdViewEnd(AdBase ad)
    {
        notifyViewEnd(ad);
    }

    public void onVideoEnded(AdBase ad)
    {
        notifyViewEnd(ad);
    }

    public void onVideoComplete(AdBase ad)
    {
        notifyViewEnd(ad);
    }

    public void onVideoCompleted(AdBase ad)
    {
        notifyViewEnd(ad);
    }

    public void onAdCompleted(AdBase ad)
    {
        notifyViewEnd(ad);
    }

    // clicked
    public void onAdClicked(AdBase ad)
    {
        notifyClick(ad);
    }

    public void onClicked(AdBase ad)
    {
        notifyClick(ad);
    }

    public void onClick(AdBase ad)
    {
        notifyClick(ad);
    }

    public void notifyClicked(AdBase ad)
    {
        notifyClick(ad);
    }

    // closed
    public void onAdClosed(AdBase ad)
    {
        notifyClose(ad);
    }

    public void onClosed(AdBase ad)
    {
        notifyClose(ad);
    }

    /**
     * Hidden counts as a close and is tracked as "close", while notifyDismissed just before it
     * only logs the view end.
     */
    public void notifyHidden(AdBase ad)
    {
        notifyClose(ad);
    }

    /** Sent right before notifyHidden (AppLovin video): the video's view ended. */
    public void notifyDismissed(AdBase ad)
    {
        notifyViewEnd(ad);
    }

    public void onAdHidden(AdBase ad)
    {
        notifyClose(ad);
    }

    // rewarded (onNextAd: sent only when the video played through)
    public void onRewarded(AdBase ad)
    {
        notifyRewarded(ad);
    }

    public void onReward(AdBase ad)
    {
        notifyRewarded(ad);
    }

    public void onRewardVerified(AdBase ad)
    {
        notifyRewarded(ad);
    }

    public void onNextAd(AdBase ad)
    {
        notifyRewarded(ad);
    }

    // failed
    public void onAdError(AdBase ad, String msg, Exception e)
    {
        notifyError(ad, msg, e);
    }

    public void onError(AdBase ad, String msg, Exception e)
    {
        notifyError(ad, msg, e);
    }

    public void onFailed(AdBase ad, String msg, Exception e)
    {
        notifyError(ad, msg, e);
    }

    public void onAdFailed(AdBase ad, String msg, Exception e)
    {
        notifyError(ad, msg, e);
    }

    public void onLoadError(AdBase ad, String msg, Exception e)
    {
        notifyError(ad, msg, e);
    }

    /**
     * Notify-named alias for notifyError; msg and the exception pass through unchanged.
     */
    public void notifyFailed(AdBase ad, String msg, Exception e)
    {
        notifyError(ad, msg, e);
    }

    /**
     * Error form of onLoadFailed, picked when the adapter supplies a message and an exception; the
     * one-argument form covers no fill.
     */
    public void onLoadFailed(AdBase ad, String msg, Exception e)
    {
        notifyError(ad, msg, e);
    }

    /**
     * Single exit to the tracker. type is one of "init", "load", "fetched", "failed", "show",
     * "click" or "close", and nothing is sent while SdkPresenceChecker reports "fine_data" as
     * disabled.
     */
    private void report(AdBase ad, String type)
    {
        if(SdkPresenceChecker.isEnabled("fine_data"))
        {
            AdEventTracker.trackEvent(ad, type);
        }
    }

}
