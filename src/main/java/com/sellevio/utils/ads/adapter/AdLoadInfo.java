package com.sellevio.utils.ads.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.sellevio.utils.AdListener;
import com.sellevio.utils.ads.AdsAgent;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.ads.model.AdLayer;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.plugin.GdprManager;

/**
 * Root of the ads pipeline's network classes (banner, interstitial, native, video): the ad data
 * the strategy gave it, its load state and the listener its events go to.
 *
 * The network classes were written against several names for one member; each group below is a
 * chain of defaults, so a class overrides any one name of a group and every caller reaches it:
 * callers ask the first name of a chain (getName, isAdReady, load).
 */
public abstract class AdLoadInfo {

    public AdData adData;

    /** Both names are the one sink of the ads pipeline, AdsAgent.adListenerHolder. */
    public AdListener listener = AdsAgent.adListenerHolder;
    public AdListener adListener = AdsAgent.adListenerHolder;

    /** When the current ad finished loading (ms); 0 = unknown, such an ad never expires. */
    public long loadTime;
    public long lastLoadTime;
    public long loadedTime;

    public boolean loading;
    public boolean ready;
    public boolean adReady;
    public boolean loaded;
    public boolean adLoaded;

    // ---- network name: getName -> getNetworkName -> getProviderName -> getAdNetwork -> getPlatformName

    public String getName() {
        return getNetworkName();
    }

    public String getNetworkName() {
        return getProviderName();
    }

    public String getProviderName() {
        return getAdNetwork();
    }

    public String getAdNetwork() {
        return getPlatformName();
    }

    public String getPlatformName() {
        return adData != null ? adData.name : null;
    }

    // ---- readiness: isAdReady -> isReady -> isLoaded -> isAdLoaded -> the flags

    public boolean isAdReady() {
        return isReady();
    }

    public boolean isReady() {
        return isLoaded();
    }

    public boolean isLoaded() {
        return isAdLoaded();
    }

    public boolean isAdLoaded() {
        return ready || adReady || loaded || adLoaded;
    }

    /** The adData and its ad id are usable (three names). */
    public boolean isEnabled() {
        return adData != null && !TextUtils.isEmpty(adData.adId);
    }

    public boolean canLoad() {
        return isEnabled();
    }

    public boolean checkId() {
        return isEnabled();
    }

    // ---- loading: load(d) -> loadAd(d) -> loadFromData(d) -> requestLoad() -> loadAd()

    public void load(AdData data) {
        loadAd(data);
    }

    public void loadAd(AdData data) {
        loadFromData(data);
    }

    /**
     * Keeps the data when one is given (null reloads the kept data) and starts the network's
     * request. While the strategy uses layers (ad_strategy_ctrl 1 or 2), a network with price
     * layers loads the id of its highest priced layer that has one.
     */
    public void loadFromData(AdData data) {
        if (data != null) {
            adData = data;
            if (data.adIds != null && AppConfig.getInstance().adStrategyCtrl != 0) {
                for (AdLayer layer : data.adIds) {
                    if (!TextUtils.isEmpty(layer.adId)) {
                        data.adId = layer.adId;
                        break;
                    }
                }
            }
        }
        loading = true;
        requestLoad();
    }

    public boolean requestLoad() {
        return loadAd();
    }

    public boolean loadAd() {
        return false;
    }

    /** A failed load is tried again with the kept data after a while (three names). */
    public void retry() {
        loading = false;
        GdprManager.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                load(null);
            }
        }, 30000L);
    }

    public void onLoadFailed() {
        retry();
    }

    public void scheduleRetry() {
        retry();
    }

    public void reset() {
        loading = false;
        ready = false;
        adReady = false;
        loaded = false;
        adLoaded = false;
    }

    public void refreshAd() {
    }

    // ---- showing: showAd(page) -> show(page) -> bindView(page) -> showOnPage(page)

    public void showAd(String page) {
        show(page);
    }

    public void show(String page) {
        bindView(page);
    }

    public void bindView(String page) {
        showOnPage(page);
    }

    public void showOnPage(String page) {
    }

    // ---- layer and price of the loaded ad

    public String getLayerName() {
        AdLayer layer = currentLayer();
        if (layer != null) {
            return layer.layerName;
        }
        return adData != null ? adData.layerName : null;
    }

    public float getPrice() {
        AdLayer layer = currentLayer();
        return layer != null ? layer.price : 0f;
    }

    /** Newest of the load times its writers keep. */
    public long getLoadTime() {
        return Math.max(loadTime, Math.max(lastLoadTime, loadedTime));
    }

    private AdLayer currentLayer() {
        if (adData == null || adData.adIds == null || adData.adId == null) {
            return null;
        }
        for (AdLayer layer : adData.adIds) {
            if (adData.adId.equals(layer.adId)) {
                return layer;
            }
        }
        return null;
    }

    // ---- activity lifecycle

    public void onActivityCreate(Activity activity) {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void destroy(Activity activity) {
        onActivityDestroy(activity);
    }
}
