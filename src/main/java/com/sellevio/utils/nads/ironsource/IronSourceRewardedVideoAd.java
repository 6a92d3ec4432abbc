/*
 * Adapts the ironSource demand-only rewarded video SDK to VideoAdAdapter. The instance id is
 * parsed from ad.adId, and instance "0" is used when none is found. Unlike the interstitial
 * adapter, loading issues no SDK request. It only reports a load start, plus a load if the
 * instance is already available. Later availability arrives through
 * IronSourceRewardedVideoListener, and setPage shows the video.
 */
package com.sellevio.utils.nads.ironsource;

import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;

public class IronSourceRewardedVideoAd extends VideoAdAdapter {
    @Override
    public void onLoadStarted() {
        try {
            if (!IronSourceManager.initialized)
                IronSourceManager.init();

            // The load start is reported before the availability check. onLoaded follows at once
            // when the SDK already holds a video for the instance.
            callback.onLoadStart(ad);
            // isAvailable parses ad.adId itself, and the argument passed here is not used.
            if (isAvailable(ad.adId)){
                callback.onLoaded(ad);
                // The flag is cleared after reporting, as the listener also does on availability
                // changes.
                adLoaded = false;
            }
        }
        catch (Exception e) {
            adLoaded = false;
            Logger.error("IronSource video loadAd error", e);
        }
    }

    @Deprecated
    @Override
    public boolean isReady() {
        // Always false; availability is answered by isAvailable.
        return false;
    }

    @Override
    public boolean isAvailable(String instanceIdFromServer) {
        boolean isReady = false;
        try {
            String instanceId = IronSourceManager.parseInstanceId(ad.adId);
            if (!TextUtils.isEmpty(instanceId)) {
                isReady = IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId);
                if (isReady) {
                    // When the video is available, ad is swapped for the configured "video" entry
                    // of that instance if one exists.
                    AdBase adServer = IronSourceManager.getAdData("video", instanceId);
                    if (adServer != null)
                        ad = adServer;
                }
            }
            else {
                isReady = IronSource.isISDemandOnlyRewardedVideoAvailable("0");
                if (Logger.isDebugEnabled())
                    Logger.debug("Ironsrc video isReady: instanceId is null, will use default instanceId 0");
            }
        } catch (Exception e) {
            Logger.error("Ironsrc video ready error", e);
            // Any error counts as unavailable.
            isReady = false;
        }

        return isReady;
    }

    @Override
    public String getType() {
        return "ironsrc";
    }

    @Override
    public void setPage(String page) {
        try {
            // The page is stored before the show call, and show results arrive through the
            // listener.
            ad.page = page;
            String instanceId =  IronSourceManager.parseInstanceId(ad.adId);
            if (Logger.isDebugEnabled())
                Logger.debug("NGAds_Ironsrc_video_show_instanceId: "+instanceId);

            if (!TextUtils.isEmpty(instanceId))
                IronSource.showISDemandOnlyRewardedVideo(instanceId);
            else {
                IronSource.showISDemandOnlyRewardedVideo("0");

                if (Logger.isDebugEnabled())
                    Logger.debug("NGAds_Ironsrc_video_show: instanceId is null, will use default instanceId 0");
            }
        } catch (Exception e) {
            Logger.error("Ironsrc video show error", e);
        }
    }
}
