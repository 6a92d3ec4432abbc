/*
 * Receives ironSource demand-only rewarded video events and forwards them to the framework adapter
 * that owns the ad. Each callback logs its name and maps the instance id to ad data with
 * IronSourceManager.getAdData using type "video". It then fetches the cached adapter from
 * AdManager and ignores the event when none is cached. Availability changes and show failures
 * clear adLoaded; the other events only forward.
 */
package com.sellevio.utils.nads.ironsource;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.AdAdapter;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;

final class IronSourceRewardedVideoListener implements ISDemandOnlyRewardedVideoListener {
    @Override
    public void onRewardedVideoAdOpened(String instanceId) {
        Logger.debug("InronSrc-onRewardedVideoAdOpened");
        AdBase ad = IronSourceManager.getAdData("video", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        // For rewarded video, the opened event is the one that reports the show.
        if (adAdapter != null)
            adAdapter.callback.onShown(ad);
    }

    @Override
    public void onRewardedVideoAdClosed(String instanceId) {
        Logger.debug("InronSrc-onRewardedVideoAdClosed");
        AdBase ad = IronSourceManager.getAdData("video", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        if (adAdapter != null)
            adAdapter.callback.onClosed(ad);
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(String instanceId, boolean isAvailable) {
        Logger.debug("InronSrc-onRewardedVideoAvailabilityChanged");
        AdBase ad = IronSourceManager.getAdData("video", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        if (adAdapter != null){
            // adLoaded is cleared on every change, but onLoaded is reported only when the video
            // has become available. Losing availability reports nothing.
            adAdapter.adLoaded = false;
            if (isAvailable)
                adAdapter.callback.onLoaded(ad);
        }
    }

    @Override
    public void onRewardedVideoAdRewarded(String instanceId, Placement placement) {
        Logger.debug("InronSrc-onRewardedVideoAdRewarded");
        AdBase ad = IronSourceManager.getAdData("video", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        // The adapter is cast to VideoAdAdapter to read autoPlay. The reward is forwarded only
        // when autoPlay is set.
        if (adAdapter != null && ((VideoAdAdapter) adAdapter).autoPlay)
            adAdapter.callback.onRewarded(ad);
    }

    @Override
    public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        Logger.debug("InronSrc-onRewardedVideoAdShowFailed");
        AdBase ad = IronSourceManager.getAdData("video", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        if (adAdapter != null){
            adAdapter.adLoaded = false;
            // The reason is built as code + "_" + message from the SDK error, with "show ad
            // error!" when the error is null.
            if (ironSourceError != null)
                adAdapter.callback.onFailed(ad, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
            else
                adAdapter.callback.onFailed(ad, "show ad error!", null);
        }
    }

    @Override
    public void onRewardedVideoAdClicked(String instanceId, Placement placement) {
        Logger.debug("InronSrc-onRewardedVideoAdClicked");
        AdBase ad = IronSourceManager.getAdData("video", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        // The placement is not used; only the ad data is forwarded with the click.
        if (adAdapter != null)
            adAdapter.callback.onClicked(ad);
    }
}
