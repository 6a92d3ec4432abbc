package com.sellevio.utils.nads.listener;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.base.SdkPresenceChecker;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.util.AdEventTracker;

/**
 * Lifecycle listener. Every notify method logs in debug builds, and most also send a tracking
 * event through report. A null ad only logs a warning and returns.
 */
public class AdsListener
{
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

        // No fill and error both report "failed", so tracking cannot tell them apart.
        report(ad, "failed");
    }

    public void notifyError(AdBase ad, String msg, Exception e)
    {
        // When an exception is passed, only the error log is written. There is no null check on ad
        // and no "failed" report.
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
     * notifyView, notifyViewEnd and notifyRewarded only log. They send no tracking event.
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

    /**
     * Events are tracked only while SdkPresenceChecker reports "fine_data" as enabled. Otherwise
     * every notify method is log-only.
     */
    private void report(AdBase ad, String type)
    {
        if(SdkPresenceChecker.isEnabled("fine_data"))
        {
            AdEventTracker.trackEvent(ad, type);
        }
    }

}
