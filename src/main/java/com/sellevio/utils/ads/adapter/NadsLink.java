package com.sellevio.utils.ads.adapter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.AdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.listener.AdsListener;
import com.sellevio.utils.nads.model.CachedAd;

/**
 * Hands the work of an ads-pipeline network class to the nads adapter of the same network and ad
 * type (the network is written once, there): loads the class's ad data into it and reports the
 * adapter's events as the class's own, to its listener (AdsAgent.adListenerHolder).
 */
final class NadsLink extends AdsListener {
    /** A request not answered within this time may be started again. */
    private static final long REQUEST_TIMEOUT = 60000L;

    final AdLoadInfo owner;
    /** The network's name in nads (e.g. "vungle" for the ads pipeline's "nvungle"). */
    final String nadsName;
    final AdAdapter adapter;
    private long requestTime;

    NadsLink(AdLoadInfo owner, String nadsName, AdAdapter adapter) {
        this.owner = owner;
        this.nadsName = nadsName;
        this.adapter = adapter;
        adapter.setCallback(this);
    }

    /** Starts the adapter's load of the owner's ad, unless one is under way; true: ready now. */
    boolean load() {
        AdData data = owner.adData;
        if (isReady()) {
            owner.loading = false;
            return true;
        }
        if (data == null || TextUtils.isEmpty(data.adId)) {
            owner.loading = false;
            return false;
        }
        if (requestTime > 0 && System.currentTimeMillis() - requestTime < REQUEST_TIMEOUT) {
            return false;
        }
        CachedAd ad = new CachedAd(data.type, nadsName);
        ad.name = nadsName;
        ad.type = data.type;
        ad.adId = data.adId.trim();
        ad.page = data.page;
        register(ad);
        requestTime = System.currentTimeMillis();
        adapter.adLoaded = false;
        adapter.loadAd2(ad);
        return false;
    }

    /** As nads asks it: whether the adapter can show its ad (isAvailable with the ad's id). */
    boolean isReady() {
        AdBase ad = adapter.getAd();
        return ad != null && adapter.isAvailable(ad.adId);
    }

    /**
     * The networks whose SDK answers by placement find their ad and adapter through nads's
     * tables (AdConfig2.adsByHash, AdManager's adapters): put them there, with the app id.
     */
    private void register(CachedAd ad) {
        AdConfig2 config = AdConfig2.getInstance();
        String[] ids = ad.adId.split("_");
        int key;
        if ("ironsrc".equals(nadsName) && ids.length >= 2) {
            config.ironsrcAppId = ids[0];
            key = ("ironsrc" + ids[1] + ad.type).hashCode();
        } else if ("vungle".equals(nadsName) && ids.length >= 2) {
            config.vungleAppId = ids[0];
            key = ("vungle" + ad.adId.substring(ad.adId.indexOf('_') + 1) + ad.type).hashCode();
        } else if ("unityads".equals(nadsName) && ids.length >= 2) {
            config.unityAdsGameId = ids[0];
            key = ("unityads" + ids[1]).hashCode();
        } else {
            return;
        }
        config.adsByHash.put(key, ad);
        SparseArray<AdAdapter> adapters = AdManager.getInstance().adaptersByType.get(ad.type.hashCode());
        if (adapters != null) {
            adapters.put(AdManager.getInstance().adapterKey(ad), adapter);
        }
    }

    private AdBase ownerAd(AdBase ad) {
        if (owner.adData == null) {
            owner.adData = new AdData(owner.getNetworkName(), ad != null ? ad.type : null);
        }
        return owner.adData;
    }

    private void answered() {
        requestTime = 0;
        owner.loading = false;
    }

    @Override
    public void notifyInit(AdBase ad) {
        owner.listener.onAdInit(ownerAd(ad), ad != null ? ad.adId : null);
    }

    @Override
    public void notifyLoad(AdBase ad) {
        owner.listener.onAdStartLoad(ownerAd(ad));
    }

    @Override
    public void notifyFetched(AdBase ad) {
        answered();
        owner.listener.onAdLoadSucceeded(ownerAd(ad), owner);
    }

    @Override
    public void notifyNoFill(AdBase ad) {
        answered();
        owner.listener.onAdNoFound(ownerAd(ad));
    }

    @Override
    public void notifyError(AdBase ad, String msg, Exception e) {
        answered();
        owner.listener.onAdError(ownerAd(ad), msg, e);
    }

    @Override
    public void notifyShow(AdBase ad) {
        owner.listener.onAdShow(ownerAd(ad));
    }

    @Override
    public void notifyView(AdBase ad) {
        owner.listener.onAdView(ownerAd(ad));
    }

    @Override
    public void notifyClick(AdBase ad) {
        owner.listener.onAdClicked(ownerAd(ad));
    }

    @Override
    public void notifyViewEnd(AdBase ad) {
        owner.listener.onAdViewEnd(ownerAd(ad));
    }

    @Override
    public void notifyClose(AdBase ad) {
        owner.listener.onAdClosed(ownerAd(ad));
    }

    @Override
    public void notifyRewarded(AdBase ad) {
        owner.listener.onRewarded(ownerAd(ad));
    }

    // nads adapters: onClosed = resume, onShown = pause, onRelease = destroy

    void resume() {
        adapter.onClosed();
    }

    void pause() {
        adapter.onShown();
    }

    void release() {
        adapter.onRelease();
    }
}
