/*
 * Holds one process-wide UPLTV rewarded video, loaded from the placement in its id, and relays the
 * video's load, show, reward and close events to adListener with adData. Each requestLoad builds a
 * new UPVideoAd, and isAdReady and show use the latest one. UpltvSdk.init reads this instance's id
 * for the app key, so the id must be set before the SDK can start.
 */
package com.sellevio.utils.ads.adapter.upltv;

import com.sellevio.utils.ads.adapter.AbstractVideoAd;
import com.sellevio.utils.log.Logger;
import com.up.ads.UPVideoAd;

/**
 * UPLTV rewarded video of the ads pipeline; id: appKey_placement.
 */
public class UpltvVideoAd extends AbstractVideoAd {

    private static final UpltvVideoAd instance = new UpltvVideoAd();
    private UPVideoAd video;

    private UpltvVideoAd() {
    }

    public static UpltvVideoAd getInstance() {
        return instance;
    }

    @Override
    public boolean requestLoad() {
        // An id such as "key_place" splits into two parts; with fewer parts, or a failed checkId,
        // loading is cleared and nothing is requested.
        String[] ids = checkId() ? adData.adId.split("_") : new String[0];
        if (ids.length < 2) {
            if (Logger.isDebug()) {
                Logger.debug("UpltvVideoAd " + adData + " checkId error");
            }
            loading = false;
            return false;
        }
        // ids[1] is the placement; this class ignores ids[0], the app key that UpltvSdk.init uses.
        video = new UPVideoAd(ids[1], new UPVideoAd.Listener() {
            @Override
            public void onLoaded(UPVideoAd ad) {
                loading = false;
                adListener.onAdLoadSucceeded(adData);
            }

            @Override
            public void onLoadFailed(UPVideoAd ad, String error) {
                // A failed load reports both a no-fill and an error carrying the SDK's message.
                loading = false;
                adListener.onAdNoFound(adData);
                adListener.onAdError(adData, "UpltvVideoAd,error:" + error, null);
            }

            @Override
            public void onShown(UPVideoAd ad) {
                adListener.onAdShow(adData);
            }

            @Override
            public void onRewarded(UPVideoAd ad) {
                adListener.onRewarded(adData);
            }

            @Override
            public void onClosed(UPVideoAd ad) {
                adListener.onAdClosed(adData);
            }
        });
        adListener.onAdStartLoad(adData);
        video.load();
        return false;
    }

    @Override
    public boolean isAdReady() {
        return video != null && video.isReady();
    }

    @Override
    public void show(String page) {
        adData.page = page;
        if (isAdReady()) {
            video.show();
        }
    }

    @Override
    public String getNetworkName() {
        return "upltv";
    }
}
