/*
 * Coordinates loading and showing of interstitial, video, banner and native ads, with a registry
 * of adapter objects per kind that all report through one shared callback. After initDataConfig
 * has loaded the configuration, requestCache posts cacheAds onto GdprManager.handler, and cacheAds
 * reuses or builds adapters for the eligible configured ads and starts their loads. Each load,
 * failure or close comes back through adapterListener, which records failures per kind and calls
 * requestCache again, so the cache keeps refilling itself. Show calls take a ready adapter from
 * AdCtrlManager and record it as showing, while the mutex methods hide or release banner and
 * native views around other ads. A separate "fbidding" entry per kind is loaded on random delays
 * and ranked against the other ads in checkBidding; the singleton and its two Handlers are built
 * on the first getInstance call, which must therefore run on a thread that has a Looper.
 */
package com.sellevio.utils.nads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;

import com.sellevio.utils.AdListener;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.common.AdType;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.ads.adapter.SdkPresenceChecker;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.AdAdapter;
import com.sellevio.utils.nads.adapter.AdAdapterFactory;
import com.sellevio.utils.nads.adapter.AdHolder;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.sellevio.utils.nads.adcolony.AdColonyInitializer;
import com.sellevio.utils.nads.adapters.AppLovinSdkInitializer;
import com.sellevio.utils.nads.appnext.AppnextInitializer;
import com.sellevio.utils.nads.fineadboost.FineAdBoostBannerAd;
import com.sellevio.utils.nads.fineadboost.FineAdBoostInterstitialAd;
import com.sellevio.utils.nads.fineadboost.FineAdBoostNativeAd;
import com.sellevio.utils.nads.adapters.inmobi.InMobiSdkManager;
import com.sellevio.utils.nads.adapters.inneractive.InneractiveSdkInit;
import com.sellevio.utils.nads.ironsource.IronSourceManager;
import com.sellevio.utils.nads.mobvista.MobvistaSdkInitializer;
import com.sellevio.utils.nads.tapjoy.TapjoyInit;
import com.sellevio.utils.nads.vungle.VungleManager;
import com.sellevio.utils.nads.adconfig.AdCacheManager;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.adconfig.AdCtrlManager;
import com.sellevio.utils.nads.adconfig.MutexChecker;
import com.sellevio.utils.nads.listener.AdsListener;
import com.sellevio.utils.nads.manager.BannerAdManager;
import com.sellevio.utils.nads.manager.NativeManager;
import com.sellevio.utils.nads.model.BidCacheEntry;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.nads.util.AdLogger;
import com.sellevio.utils.nads.util.ImpressionUtil;
import com.sellevio.utils.nads.util.SparseArrayUtil;
import com.sellevio.utils.plugin.GdprManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Used as a process-wide singleton; the private constructor and the holder class allow no other
 * instance.
 */
public class AdManager {

    /**
     * Per-kind flag that lets checkBidding run a comparison. Every kind starts false;
     * delayedLoadHandler sets it true when a scheduled load fires, and checkBidding sets it false
     * once the bid wins or loses. Only the four kind names are keys, and checkBidding unboxes the
     * looked-up value, so it must be called with one of them.
     */
    public static HashMap<String, Boolean> canBidStates = new HashMap<>();

    static {
        canBidStates.put("interstitial", false);
        canBidStates.put("video", false);
        canBidStates.put("native", false);
        canBidStates.put("banner", false);
    }

    /**
     * The game's callback; it may be null, and each use in adapterListener checks for that, so
     * events are not forwarded until setListener is called.
     */
    AdListener listener;

    /**
     * Registry of interstitial adapters, keyed by adapterKey(ad) for adapters built by
     * createAdapter, or by the hash of "fineadboost" for that adapter; the three registries below
     * use the same keys. 7 is only the initial capacity.
     */
    public SparseArray<AdAdapter> interstitialAdapters = new SparseArray<>(7);
    public SparseArray<AdAdapter> bannerAdapters = new SparseArray<>(7);
    public SparseArray<AdAdapter> nativeAdapters = new SparseArray<>(7);
    public SparseArray<AdAdapter> videoAdapters = new SparseArray<>(7);

    /**
     * Maps a kind's hash to one of the four registries, filled in the constructor. cacheAds,
     * createAdapter and getCachedAdapter read it with type.hashCode(), so their lookups find these
     * entries only when the AdType constants equal those string hashes.
     */
    public SparseArray<SparseArray<AdAdapter>> adaptersByType = new SparseArray<>(4);
    /**
     * Per kind, the ads whose last load failed. onCacheFail adds them; success, auto success, a
     * reload, a close, getReadyAdapter and resetAll remove them or clear the list. cacheAds passes
     * the kind's list to getAbleAds when it picks what to load.
     */
    public SparseArray<CopyOnWriteArrayList<AdBase>> cachedAds = new SparseArray<>(4);
    /**
     * The adapter currently on screen for each kind. The show methods put entries; onAdClosed,
     * releaseAdapter, hideBanner and resetAll remove them; handleMutexShow reads the banner and
     * native entries to decide what to bring back.
     */
    public SparseArray<AdAdapter> showingAdapters = new SparseArray<>(4);

    /**
     * Set only in initFineAdBoost when that SDK is present. Otherwise it stays null, and
     * showInterstitialGift then skips its trackEvent call.
     */
    public com.sellevio.utils.ads.AdManager adCallback = null;

    /**
     * Whether a native ad counts as visible. handleMutexShow and handleMutexHide write it;
     * showBanner and handleMutexShow read it to settle conflicts between banner and native.
     */
    public boolean nativeShowing = false;

    private boolean initialized = false;

    /**
     * Holder idiom: the JVM initializes SingletonHolder, and so builds INSTANCE, only on the first
     * getInstance call, and class initialization runs once even when several threads call at the
     * same time.
     */
    private static class SingletonHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    public static AdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Links each kind to its registry, so the per-kind fields and adaptersByType share the same
     * SparseArray objects; a put through one is visible through the other.
     */
    private AdManager() {
        adaptersByType.put(AdType.TYPE_INTERSTITIAL_HASH, interstitialAdapters);
        adaptersByType.put(AdType.TYPE_VIDEO_HASH, videoAdapters);
        adaptersByType.put(AdType.TYPE_BANNER_HASH, bannerAdapters);
        adaptersByType.put(AdType.TYPE_NATIVE_HASH, nativeAdapters);
    }

    public void init() {
    }

    /**
     * The fineadboost adapters are registered before the config check starts, so they are in the
     * registries before any cache pass runs.
     */
    public void initAdConfig() {
        initFineAdBoost();
        AdConfig2.getInstance().checkUpdate();
    }

    private void initFineAdBoost() {
        // When the SDK is present, the banner and native adapters are always registered. The
        // interstitial one is left out while AdConfig3.interstitialDisabled is true, which also
        // keeps it out of cacheAds' fineadboost reload.
        if (SdkPresenceChecker.isPresent("fineadboost")) {
            adCallback = com.sellevio.utils.ads.AdManager.getInstance();

            bannerAdapters.put("fineadboost".hashCode(), FineAdBoostBannerAd.getInstance());
            if (!AdConfig3.interstitialDisabled) {
                interstitialAdapters.put("fineadboost".hashCode(), FineAdBoostInterstitialAd.getInstance());
            }
            nativeAdapters.put("fineadboost".hashCode(), FineAdBoostNativeAd.getInstance());
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Called for each created activity; the banner manager and native layout set up here are torn
     * down again in onDestroy.
     */
    public void onCreate(Activity activity) {
        AdSize.init(activity);
        BannerAdManager.getInstance().onCreate(activity);
        NativeManager.getInstance().ensureLayout(activity);
    }

    public void onResume(Activity activity) {
        // Code 0 makes dispatchAdapters call onClosed on every registered adapter, resuming their
        // ads. The config check is repeated only while AdConfig2's requesting flag is set.
        dispatchAdapters(0);
        if (SdkPresenceChecker.isPresent("ironsrc")) {
            IronSourceManager.onResume(activity);
        }
        if (AdConfig2.getInstance().requesting) {
            AdConfig2.getInstance().checkUpdate();
        }
    }

    public void onPause(Activity activity) {
        // Code 1 calls onShown on every registered adapter, which pauses them as described at
        // dispatchAdapters.
        dispatchAdapters(1);
        if (SdkPresenceChecker.isPresent("ironsrc")) {
            IronSourceManager.onPause(activity);
        }
    }

    /**
     * The adapters have no stop step of their own: they are paused from onPause.
     */
    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
        // Code 2 calls onRelease on every registered adapter. The adapters stay in the registries,
        // so a later onResume dispatches to them again.
        dispatchAdapters(2);
        BannerAdManager.getInstance().onDestroy(activity);
        NativeManager.getInstance().removeLayout(activity);
    }

    /**
     * Does its work only when loadConfig returns true. Otherwise dataConfigInited stays false and
     * requestCache keeps returning early; an exception thrown before the flag is set leaves it
     * false as well.
     */
    public void initDataConfig() {
        try {
            if (AdConfig2.getInstance().loadConfig()) {
                // Iterates a snapshot made by the CopyOnWriteArrayList constructor, so the loop
                // sees the list as it was when loadConfig returned.
                List<CachedAd> list = new CopyOnWriteArrayList<CachedAd>(AdConfig2.getInstance().getAdList());
                final int listSize = list.size();
                for (int i = 0; i < listSize; i++) {
                    final CachedAd ad = list.get(i);
                    // SDKs are started only for ads that AdCtrlManager reports as not in its list,
                    // and each initAdSdk call runs at most one branch of its first chain.
                    if (AdCtrlManager.getInstance().isNotInList(ad.type, ad.name)) {
                        initAdSdk(ad);
                    }
                }
                // Forgets earlier failures so that every configured ad is eligible on the first
                // pass.
                cachedAds.clear();
                if (Logger.isEnabled()) {
                    Logger.debug("NGAds_AdManager_initDataConfig, will do cache Ad: banner|interstitial|native|video");
                }
                // Must be set before the requestCache calls below, because requestCache drops
                // every request while it is false. Each kind is requested and then its "fbidding"
                // entry loaded, in the order banner, interstitial, video, native.
                dataConfigInited = true;
                requestCache("banner", "initDataConfig");
                loadFbidding("banner");
                requestCache("interstitial", "initDataConfig");
                loadFbidding("interstitial");
                requestCache("video", "initDataConfig");
                loadFbidding("video");
                requestCache("native", "initDataConfig");
                loadFbidding("native");
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    // Handler message codes: 1 interstitial, 2 video, 3 banner, 4 native, 0 other
    public void scheduleLoad(String type) {
        int typeCode = 1;
        switch (type) {
            case "interstitial":
                break;
            case "video":
                typeCode = 2;
                break;
            case "banner":
                typeCode = 3;
                break;
            case "native":
                typeCode = 4;
                break;
            default:
                typeCode = 0;
                break;
        }

        // Delay in seconds. With a zero gap it is exactly fbiddingTimeMax; otherwise it is the gap
        // plus a random value below max minus gap. Example: gap 10 and max 30 give 10 +
        // nextInt(20), so 10 to 29 seconds, sent as 10000 to 29000 ms.
        int gapTime = 0;
        int max_time_gap = AdConfig2.fbiddingTimeMax - AdConfig2.fbiddingGap;
        if (AdConfig2.fbiddingGap == 0) {
            gapTime = AdConfig2.fbiddingTimeMax;
        } else {
            Random r_time = new Random();
            gapTime = AdConfig2.fbiddingGap + r_time.nextInt(max_time_gap);
        }
        Logger.trace("AdManager", type + "  开启随机时间去重新拉回执...random时间，注意！！！！在->: " + gapTime + " 秒后才开始 ", "bidding_request_max_time时间: " + AdConfig2.fbiddingTimeMax, "bidding_request_min_time时间: " + AdConfig2.fbiddingGap);
        // When the message fires, delayedLoadHandler sets the kind's canBid flag, requests a cache
        // pass and reloads the bidding entry.
        delayedLoadHandler.sendEmptyMessageDelayed(typeCode, gapTime * 1000);
    }

    /**
     * Uses the same code mapping as scheduleLoad. removeMessages drops every pending message with
     * that code, so all queued delayed loads for the kind are cancelled, not only the latest.
     */
    public void cancelLoad(String type) {
        int typeCode = 1;
        switch (type) {
            case "interstitial":
                break;
            case "video":
                typeCode = 2;
                break;
            case "banner":
                typeCode = 3;
                break;
            case "native":
                typeCode = 4;
                break;
            default:
                typeCode = 0;
                break;
        }

        delayedLoadHandler.removeMessages(typeCode);

    }

    /**
     * Queues a message for autoCacheHandler 30 seconds later; that handler only logs the kind.
     */
    public void scheduleTimeout(String type) {
        int typeCode = 1;
        switch (type) {
            case "interstitial":
                break;
            case "video":
                typeCode = 2;
                break;
            case "banner":
                typeCode = 3;
                break;
            case "native":
                typeCode = 4;
                break;
            default:
                typeCode = 0;
                break;
        }
        autoCacheHandler.sendEmptyMessageDelayed(typeCode, 30000L);
    }

    /**
     * Uses scheduleTimeout's mapping and removes every pending timeout message for the kind.
     */
    public void cancelTimeout(String type) {
        int typeCode = 1;
        switch (type) {
            case "interstitial":
                break;
            case "video":
                typeCode = 2;
                break;
            case "banner":
                typeCode = 3;
                break;
            case "native":
                typeCode = 4;
                break;
            default:
                typeCode = 0;
                break;
        }

        if (autoCacheHandler != null) {
            autoCacheHandler.removeMessages(typeCode);
        }

    }

    /**
     * Drops the kind's pending delayed load and timeout, then loads the bidding entry right away
     * rather than after a random delay.
     */
    public void resetAdType(String type) {
        cancelLoad(type);
        cancelTimeout(type);
        loadFbidding(type);
    }

    /**
     * Only the first "fbidding" entry in the kind's config list is used; a kind with no list or no
     * such entry does nothing. createAdapter reuses a registered adapter with the same name and
     * adId, so repeated calls reload one adapter instead of creating new ones.
     */
    public void loadFbidding(String type) {
        // This local holds the configured ads for the kind and hides the cachedAds field inside
        // the method.
        ArrayList<CachedAd> cachedAds = AdConfig2.getInstance().adsByType.get(type.hashCode());
        if (cachedAds != null) {
            for (CachedAd ad : cachedAds) {
                if ("fbidding".equals(ad.name)) {
                    AdConfig2.getInstance().refreshLoadTypes(ad.type);
                    AdAdapter adapter = createAdapter(ad);
                    if (adapter != null) {
                        adapter.setCallback(adapterListener);
                        adapter.loadAd2(ad);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Each ad name starts its SDK only when SdkPresenceChecker finds it, and the first matching
     * branch of the chain wins. In the final else, the first name check runs on its own and the
     * other two are tried as a pair; the last one is initialized only while
     * IronSourceManager.initialized is false, so repeated entries don't start it twice.
     */
    private void initAdSdk(AdBase ad) {
        if (SdkPresenceChecker.isPresent("adcolony") && "adcolony".equals(ad.name)) {
            AdColonyInitializer.initialize();
        } else if (SdkPresenceChecker.isPresent("applovin") && ("applovin".equals(ad.name) || "alnative".equals(ad.name))) {
            AppLovinSdkInitializer.init();
        } else if (SdkPresenceChecker.isPresent("appnext") && ("appnext".equals(ad.name) || "annative".equals(ad.name))) {
            AppnextInitializer.init();
        } else if (SdkPresenceChecker.isPresent("mobvista") && "mobvista".equals(ad.name)) {
            MobvistaSdkInitializer.init();
        } else if (SdkPresenceChecker.isPresent("tapjoy") && "tapjoy".equals(ad.name)) {
            TapjoyInit.init();
        } else if (SdkPresenceChecker.isPresent("inneractive") && "inneractive".equals(ad.name)) {
            InneractiveSdkInit.init();
        } else {
            if (SdkPresenceChecker.isPresent("vungle") && "vungle".equals(ad.name)) {
                VungleManager.init();
            }
            if (SdkPresenceChecker.isPresent("inmobi") && "inmobi".equals(ad.name)) {
                InMobiSdkManager.initSdk();
            } else if (SdkPresenceChecker.isPresent("ironsrc") && "ironsrc".equals(ad.name) && !IronSourceManager.initialized) {
                IronSourceManager.init();
            }
        }
    }

    /**
     * Shared by every adapter. Load, failure and close lead back into requestCache, which keeps
     * the cache refilling; they, and the reward, are also handed to the game's listener.
     */
    public AdsListener adapterListener = new AdsListener() {
        @Override
        public void notifyFetched(AdBase ad) {
            // A null ad is ignored entirely, including for the game listener. onCacheSuccess runs
            // first, so the next cache pass is already posted when the listener hears of the load.
            super.notifyFetched(ad);
            if (ad != null) {
                AdManager.this.onCacheSuccess(ad);
                if (listener != null) {
                    listener.onAdLoadSucceeded(ad);
                }
            }
        }

        @Override
        public void notifyNoFill(AdBase ad) {
            // A no-fill and an error are handled alike: the ad is recorded as failed, another
            // cache pass is requested, and then the listener is told.
            super.notifyNoFill(ad);
            if (ad != null) {
                AdManager.this.onCacheFail(ad);
                if (listener != null) {
                    listener.onAdNoFound(ad);
                }
            }
        }

        @Override
        public void notifyError(AdBase ad, String msg, Exception e) {
            super.notifyError(ad, msg, e);
            if (ad != null) {
                AdManager.this.onCacheFail(ad);
                if (listener != null) {
                    listener.onAdError(ad, msg, e);
                }
            }
        }

        @Override
        public void notifyShow(AdBase ad) {
            // Only the bookkeeping in onAdShown runs; the game listener gets no show event from
            // here.
            super.notifyShow(ad);
            if (ad != null) {
                AdManager.this.onAdShown(ad);
            }
        }

        @Override
        public void notifyClose(AdBase ad) {
            super.notifyClose(ad);
            if (ad != null) {
                AdManager.this.onAdClosed(ad);
                if (listener != null) {
                    listener.onAdClosed(ad);
                }
            }
        }

        @Override
        public void notifyRewarded(AdBase ad) {
            // The reward goes only to the game listener; no cache state changes.
            super.notifyRewarded(ad);
            if (ad != null && listener != null) {
                listener.onRewarded(ad);
            }
        }
    };

    /**
     * Gate for requestCache. It is set once in initDataConfig and never cleared in this class.
     */
    private boolean dataConfigInited = false;

    /**
     * The work is posted to GdprManager.handler rather than run inline, so a callback that calls
     * requestCache returns before the next pass starts, and passes never nest on the stack. The
     * from tag is used only in the log.
     */
    public void requestCache(String adType, String from) {
        if (!dataConfigInited) {
            if (Logger.isEnabled()) {
                Logger.debug("NGAds_AdManager_[cache]_fail_hasInitDataConfig: " + dataConfigInited + ", wait for inited dataConfig!_type: " + adType + "_tag:" + from);
            }
            return;
        }

        GdprManager.handler.post(new Runnable() {
            @Override
            public void run() {
                cacheAds(adType);
            }
        });
    }

    public void cacheAds(String adType) {
        // TextUtils.isEmpty treats null as empty, so a null kind is rejected here too.
        if (TextUtils.isEmpty(adType)) {
            if (Logger.isEnabled()) {
                Logger.debug("NGAds_AdManager_[cache]_adType is empty!!!");
            }
            return;
        }
        int type = adType.hashCode();
        // The fineadboost adapter is registered under its name hash rather than adapterKey, so it
        // is checked on its own and reloaded whenever it reports not available, before the
        // configured ads are considered.
        int fineAdBoostKey = "fineadboost".hashCode();

        SparseArray<AdAdapter> adapters = adaptersByType.get(type);
        if (SparseArrayUtil.hasKey(adapters, fineAdBoostKey)) {
            AdAdapter fineAdBoostAdapter = adapters.get(fineAdBoostKey);
            if (fineAdBoostAdapter != null) {
                fineAdBoostAdapter.setCallback(adapterListener);
                if (!fineAdBoostAdapter.isAvailable("")) {
                    fineAdBoostAdapter.loadAd2(fineAdBoostAdapter.getAd());
                }
            }
        }
        AdConfig2.getInstance().refreshLoadTypes(adType);

        // getAbleAds receives the kind's failed-ad list, which is null if nothing of this kind has
        // failed yet, and returns the configured ads to cache now.
        List<CachedAd> adsDatas = AdCacheManager.getInstance().getAbleAds(adType, cachedAds.get(type));
        if (adsDatas != null && !adsDatas.isEmpty()) {
            int size = adsDatas.size();
            if (Logger.isEnabled()) {
                Logger.debug("NGAds_AdManager_[cache]_" + adType + "_adsDatas.size:" + size);
            }
            // The LinkedHashMap keeps the order from getAbleAds and drops a second entry equal to
            // one already taken; ads for which no adapter can be made are skipped.
            Map<CachedAd, AdAdapter> loadAds = new LinkedHashMap<>(size);
            for (int i = 0; i < size; i++) {
                final CachedAd ad = adsDatas.get(i);
                final AdAdapter adapter = createAdapter(ad);
                if (adapter != null) {
                    if (!loadAds.containsKey(ad)) {
                        if (Logger.isEnabled()) {
                            AdLogger.logAd("NGAds_AdManager_[getAd]: ", ad);
                        }
                        loadAds.put(ad, adapter);

                    }
                }
            }

            final Set<Map.Entry<CachedAd, AdAdapter>> entrySet = loadAds.entrySet();
            boolean hasAutoSuccess = false;
            for (Map.Entry<CachedAd, AdAdapter> entry : entrySet) {
                final CachedAd ad = entry.getKey();
                if (Logger.isEnabled()) {
                    AdLogger.logAd("NGAds_AdManager_[cacheAd]: ", ad);
                }
                final AdAdapter adapter = entry.getValue();
                if (adapter != null) {
                    adapter.setCallback(adapterListener);
                    // An adapter that already holds an ad available for this adId is reused
                    // without a load: it takes the new config object, the load time is stamped,
                    // and the ad leaves the failed list. Otherwise the ad leaves the failed list
                    // before loading, so a new failure adds it again.
                    if (adapter.getAd() != null && adapter.isAvailable(ad.adId)) {
                        adapter.setAd(ad);
                        ad.adLoadedTime = System.currentTimeMillis();
                        onAutoSuccess(ad);
                        hasAutoSuccess = true;
                    } else {
                        removeCachedAd(ad);
                        adapter.loadAd2(ad);
                    }
                }
            }

            // A reuse produces no adapter callback, so this request takes the place of the one
            // onCacheSuccess would have made. Example: if the first of two ads is already
            // available and the second starts loading, one extra pass is queued now and another
            // when the second load ends.
            if (hasAutoSuccess) {
                requestCache(adType, "AutoSuccess");
            }
        } else {
            if (Logger.isEnabled()) {
                Logger.debug("NGAds_AdManager_[cache]_need cache ads are null! " + adType);
            }
        }
    }

    /**
     * Returns the registered adapter for the ad's kind, name and adId, or builds one through
     * AdAdapterFactory and registers it under adapterKey so that later calls get the same object.
     * Returns null when the factory cannot build one.
     */
    public AdAdapter createAdapter(final CachedAd ad) {
        AdAdapter adapter = getCachedAdapter(ad);
        if (adapter == null) {
            adapter = AdAdapterFactory.createAdapter(ad);
            if (adapter != null) {
                int typeCode = ad.type.hashCode();
                SparseArray<AdAdapter> adapters = adaptersByType.get(typeCode);
                if (adapters == null) {
                    adapters = new SparseArray<AdAdapter>(7);
                }
                adapters.put(adapterKey(ad), adapter);
            }
        }
        return adapter;
    }

    /**
     * On success the ad leaves the failed list, matched by identity or by kind, name and adId, and
     * another pass is requested to fill the remaining slots. Exceptions, such as those from an ad
     * with a null type, are logged.
     */
    private void onCacheSuccess(AdBase ad) {
        try {
            int typeCode = ad.type.hashCode();
            if (SparseArrayUtil.hasKey(cachedAds, typeCode)) {
                CopyOnWriteArrayList<AdBase> list = cachedAds.get(typeCode);
                AdBase cachedAd = findCachedAd(list, ad);
                if (cachedAd != null) {
                    list.remove(cachedAd);
                }
            }
            if (Logger.isEnabled()) {
                Logger.debug("NGAds_AdManager_successCache_[cache]_name: " + ad.name + "_type: " + ad.type);
            }
            requestCache(ad.type, "success");
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * cacheAds calls this just before a load starts; unlike onCacheSuccess it requests no new
     * pass.
     */
    private void removeCachedAd(AdBase ad) {
        try {
            int typeCode = ad.type.hashCode();
            if (SparseArrayUtil.hasKey(cachedAds, typeCode)) {
                CopyOnWriteArrayList<AdBase> list = cachedAds.get(typeCode);
                AdBase cachedAd = findCachedAd(list, ad);
                if (cachedAd != null) {
                    list.remove(cachedAd);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Performs the same removal as removeCachedAd, plus a log line. The follow-up request is made
     * once by cacheAds after its loop, not once per ad.
     */
    private void onAutoSuccess(AdBase ad) {
        if (Logger.isEnabled()) {
            AdLogger.logAd("NGAds_AdManager_[autoSuccess] ", ad);
        }
        try {
            int typeCode = ad.type.hashCode();
            if (SparseArrayUtil.hasKey(cachedAds, typeCode)) {
                CopyOnWriteArrayList<AdBase> list = cachedAds.get(typeCode);
                AdBase cachedAd = findCachedAd(list, ad);
                if (cachedAd != null) {
                    list.remove(cachedAd);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Creates the kind's failed list on the first failure and adds the ad only once, using
     * AdCacheManager.containsAd to skip duplicates; the list then steers the next getAbleAds call.
     * The retry is requested right away.
     */
    private void onCacheFail(AdBase ad) {
        try {
            int typeCode = ad.type.hashCode();
            CopyOnWriteArrayList<AdBase> list = null;
            if (SparseArrayUtil.hasKey(cachedAds, typeCode)) {
                list = cachedAds.get(typeCode);
            } else {
                list = new CopyOnWriteArrayList<AdBase>();
                cachedAds.put(typeCode, list);
            }
            if (!AdCacheManager.getInstance().containsAd(list, ad)) {
                list.add(ad);
            }
            if (Logger.isEnabled()) {
                Logger.debug("NGAds_AdManager_failCache_[cache]_name: " + ad.name + "_type: " + ad.type);
            }
            requestCache(ad.type, "fail");
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Records the show time of the type (the interstitial cooldown counts from it) and counts the
     * impression of a configured ad, kept per day for max_impressions.
     */
    private void onAdShown(AdBase ad) {
        AdConfig2.getInstance().adLoadTimes.put(ad.type, System.currentTimeMillis());
        // Only a CachedAd with an impression record is counted; any other ad only updates the show
        // time.
        if (ad instanceof CachedAd && ((CachedAd) ad).current_impressions != null) {
            ((CachedAd) ad).current_impressions.had_impressions++;
            ImpressionUtil.saveImpressions((CachedAd) ad);
        }
    }

    private void onAdClosed(AdBase ad) {
        try {
            // The kind's showing entry is removed before handleMutexShow, which looks only at the
            // banner and native entries. Clearing the failed list makes every configured ad
            // eligible again before the refill request.
            int typeCode = ad.type.hashCode();
            if (SparseArrayUtil.hasKey(showingAdapters, typeCode)) {
                showingAdapters.remove(typeCode);
            }
            handleMutexShow(ad);
            if (SparseArrayUtil.hasKey(cachedAds, typeCode)) {
                cachedAds.get(typeCode).clear();
            }
            if (Logger.isEnabled()) {
                Logger.debug("NGAds_AdManager_adClosed_[cache]_name: " + ad.name + "_type: " + ad.type);
            }
            requestCache(ad.type, "adclosed");
        } catch (Exception e) {
            Logger.error(e);
        }
    }


    public boolean hasBannerReady() {
        // Asking has side effects: the banner failed list is cleared either way, and when nothing
        // is ready a cache pass and a bidding reload start.
        boolean ready = hasReadyAd("banner", "");
        return ready;
    }

    public void showBanner(final Activity activity2, final int scheme) {
        // When a native ad is visible and MutexChecker reports a conflict for the banner, the call
        // is dropped; the banner is not queued to show later. The show itself runs on
        // GdprManager.handler.
        if (getInstance().nativeShowing && !MutexChecker.getInstance().isNotConflicting("banner", "")) {
            if (Logger.isEnabled()) {
                Logger.trace("NGAds_AdManager", "showBanner", null, "banner", null, "show banner failed because banner_native_mutex = 1 and nativeShow = true");
            }
            return;
        }
        GdprManager.handler.post(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.getInstance().show(activity2, scheme);
            }
        });
    }

    public void showDefaultBanner(final Activity activity) {
        // Gravity.BOTTOM is passed as the scheme value.
        showBanner(activity, Gravity.BOTTOM);
    }

    public void hideBanner() {
        // A banner the game hid is not shown again when an interstitial closes.
        showingAdapters.remove(AdType.TYPE_BANNER_HASH);
        GdprManager.handler.post(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.getInstance().hide();
            }
        });
    }

    public boolean hasInterstitial(String reqTag) {
        // Has the same side effects as hasBannerReady, with reqTag passed to the readiness check.
        boolean ready = hasReadyAd("interstitial", reqTag);
        return ready;
    }

    public void onInterstitialShown(AdAdapter adapter, String reqTag) {
        // Records the adapter as showing, tags its ad with reqTag, hides any conflicting banner
        // and native, and then calls setPage. A cast failure is only logged, and the steps already
        // done stay done; a null adapter only requests a cache pass.
        if (adapter != null) {
            try {
                showingAdapters.put("interstitial".hashCode(), adapter);
                ((AdBase) adapter.getAd()).page = reqTag;
                handleMutexHide(adapter.getAd());
                ((InterstitialAdAdapter) adapter).setPage(reqTag);
            } catch (Exception e) {
                Logger.error(e);
            }
        } else {
            if (Logger.isEnabled()) {
                Logger.debug("NGAds_AdManager_show interstitial fail!");
            }
            requestCache("interstitial", "before");
        }
    }

    public void showInterstitial(String reqTag) {
        // Nothing happens, not even a cache request, when the tag is limited. Unlike
        // onInterstitialShown, this path does no page tagging or mutex hiding; on failure the kind
        // is re-cached and its bidding load reset.
        boolean gapCtrl = AdManager.getInstance().isInterstitialLimited(reqTag, true);
        if (!gapCtrl) {
            AdAdapter adapter = getReadyAdapter("interstitial", reqTag);
            if (adapter != null) {
                showingAdapters.put("interstitial".hashCode(), adapter);
                final String tag = reqTag;
                GdprManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ((InterstitialAdAdapter) adapter).setPage(tag);
                    }
                });
            } else {
                if (Logger.isEnabled()) {
                    Logger.debug("NGAds_AdManager_show interstitial fail!");
                }
                requestCache("interstitial", "show interstitial");
                resetAdType("interstitial");
            }
        }
    }

    // True only when both the gap control and the frequency check apply; "home" and "switchin" are never limited
    public boolean isInterstitialLimited(String reqTag, boolean needGapCtrl) {
        // Example: for tag "pause" with needGapCtrl true, the result is true only when the tag is
        // in cooldown and the config check also passes. With needGapCtrl false, the result is just
        // the config check.
        boolean limited = true;
        boolean gapCtrl = false;
        boolean checkFrequency = false;

        if (!"home".equals(reqTag) && !"switchin".equals(reqTag)) {
            gapCtrl = !needGapCtrl || AdCtrlManager.getInstance().isInCooldown("interstitial", reqTag);
            checkFrequency = AdCtrlManager.getInstance().isAllowedByConfig("interstitial", reqTag, true);
        }
        if (Logger.isEnabled()) {
            Logger.debug("NGAds_AdManager_showInterstitial_needGapCtl: " + needGapCtrl + "_GapCtrl: " + gapCtrl + ",checkFrequency: " + checkFrequency);
        }
        limited = gapCtrl && checkFrequency;

        return limited;
    }

    public void closeInterstitial() {
        // Releases the interstitial adapter recorded as showing; nothing happens if none is
        // recorded.
        releaseAdapter("interstitial");
    }

    public void showInterstitialGift(String reqTag) {
        // Takes the ready interstitial without the limit check that showInterstitial uses. A
        // fineadboost adapter is not shown while ConditionMatcher.matches() is false; instead an
        // event is tracked, and only when adCallback was set.
        try {
            AdAdapter adapter = getReadyAdapter("interstitial", reqTag);
            if (adapter != null) {

                if (adapter instanceof FineAdBoostInterstitialAd && !ConditionMatcher.matches()) {
                    if (adCallback != null) {
                        adCallback.trackEvent("interstitial");
                    }
                } else {
                    AdBase ad = adapter.getAd();
                    // Adapters from createAdapter are stored under adapterKey, fineadboost under
                    // its name hash. A registered adapter is recorded as showing and gets page and
                    // mutex handling.
                    boolean flag = ad != null && !TextUtils.isEmpty(ad.name) && (SparseArrayUtil.hasKey(interstitialAdapters, ad.name.hashCode()) || SparseArrayUtil.hasKey(interstitialAdapters, adapterKey(ad)));
                    if (flag) {
                        showingAdapters.put("interstitial".hashCode(), adapter);
                    }
                    // Copied into finals for the posted Runnable. Page tagging and mutex hiding
                    // run on the handler thread, and only for registered adapters.
                    final AdBase fad = ad;
                    final AdAdapter ada = adapter;
                    final String tag = reqTag;
                    final boolean f = flag;
                    GdprManager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (f) {
                                fad.page = tag;
                                handleMutexHide(fad);
                            }
                            ((InterstitialAdAdapter) ada).setPage(tag);
                        }
                    });
                }
            } else {
                if (Logger.isEnabled()) {
                    Logger.debug("NGAds_AdManager_show interstitial Gift fail!");
                }
                requestCache("interstitial", "gift");
            }
        } catch (Exception e) {
            // Errors are swallowed and logged only when logging is enabled.
            if (Logger.isEnabled()) {
                Logger.error("showInterstitialGift error!", e);
            }
        }
    }

    public boolean hasVideo(String reqTag) {
        boolean ready = hasReadyAd("video", reqTag);
        return ready;
    }

    /**
     * The adapter's setPage is its show; needGapCtrl is not used by it.
     */
    public void showVideo(String reqTag, final boolean needGapCtrl) {
        // getReadyAdapter clears the video failed list first. On failure a cache pass and an
        // immediate bidding reload follow.
        final AdAdapter adapter = getReadyAdapter("video", reqTag);
        if (adapter != null) {
            showingAdapters.put("video".hashCode(), adapter);
            final String tag = reqTag;
            GdprManager.handler.post(new Runnable() {
                @Override
                public void run() {
                    ((VideoAdAdapter) adapter).setPage(tag);
                }
            });
        } else {
            if (Logger.isEnabled()) {
                Logger.debug("NGAds_AdManager_showVideo fail!");
            }
            requestCache("video", "video");
            resetAdType("video");
        }
    }


    public boolean hasNative(String reqTag) {
        boolean ready = hasReadyAd("native", reqTag);
        return ready;
    }

    public void showNative(final Activity activity, final int adPlace, final int margin, final int position, final int library, final String reqTag) {
        // Runs later on GdprManager.handler, and the arguments are passed unchanged to
        // NativeManager.show.
        GdprManager.handler.post(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().show(activity, adPlace, margin, position, library, reqTag);
            }
        });
    }

    public void showNativeInGroup(final ViewGroup viewGroup, final int gravity, final String reqTag) {
        GdprManager.handler.post(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().placeNative(viewGroup, gravity, reqTag);
            }
        });
    }

    public void hideNative() {
        GdprManager.handler.post(new Runnable() {
            @Override
            public void run() {
                NativeManager.getInstance().hideNative();
            }
        });
        // releaseAdapter runs right away on the calling thread, before the posted hide is
        // executed.
        releaseAdapter("native");
    }


    public AdAdapter getReadyAdapter(String type, String reqTag) {
        // Clears the kind's failed list before asking, so every configured ad is eligible for the
        // next pass whether or not one is ready. AdCtrlManager picks the adapter; this method only
        // adds logging.
        clearCache(type);
        AdAdapter adapter = AdCtrlManager.getInstance().getAdAdapter(type, reqTag);
        boolean ready = adapter != null;
        if (Logger.isEnabled()) {
            Logger.debug("NGAds_AdManager_getReadyAdAdapter_" + type + "_isReady: " + ready);
        }
        return ready ? adapter : null;
    }

    private boolean hasReadyAd(String type, String reqTag) {
        boolean ready = getReadyAdapter(type, reqTag) != null;
        // A miss triggers both requestCache and resetAdType, so the bidding entry loads
        // immediately and its pending delayed load is cancelled.
        if (!ready) {
            if (Logger.isEnabled()) {
                Logger.debug("NGAds_AdManager_has not " + type + "_[try cache]");
            }
            requestCache(type, "hasreadyad");
            resetAdType(type);
        }
        return ready;
    }

    /**
     * Calls onRelease and then removes the entry; without a recorded adapter for the kind, nothing
     * happens.
     */
    final void releaseAdapter(String type) {
        if (type != null) {
            int typeCode = type.hashCode();
            if (showingAdapters != null) {
                AdAdapter adapter = showingAdapters.get(typeCode);
                if (adapter != null) {
                    adapter.onRelease();
                    showingAdapters.remove(typeCode);
                }
            }
        }
    }

    /**
     * Runs after an ad closes to undo what handleMutexHide did. The view work is posted to
     * GdprManager.handler, while nativeShowing is updated right away.
     */
    public void handleMutexShow(AdBase ad) {
        if (ad != null) {
            if ("interstitial".equals(ad.type)) {
                // The native ad comes back only when isNotMutexed allows it for this page and a
                // native adapter is recorded as showing.
                if (AdCtrlManager.getInstance().isNotMutexed("native:interstitial", "native", ad.page)) {
                    if (SparseArrayUtil.hasKey(showingAdapters, AdType.TYPE_NATIVE_HASH)) {
                        GdprManager.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                NativeManager.getInstance().showCurrent();
                            }
                        });
                        nativeShowing = true;
                        if (Logger.isEnabled()) {
                            Logger.debug("NGAds_AdManager_mutexShow_native:interstitial");
                        }
                    }
                }
                if (AdCtrlManager.getInstance().isNotMutexed("banner:interstitial", "banner", ad.page)) {
                    if (SparseArrayUtil.hasKey(showingAdapters, AdType.TYPE_BANNER_HASH)) {
                        // With a native visible, the banner is released only when isNotMutexed
                        // reports banner and native as mutexed on this page; with no native
                        // visible, it is released whenever the interstitial rule allows.
                        if (nativeShowing) {
                            if (!AdCtrlManager.getInstance().isNotMutexed("banner:native", "banner", ad.page)) {
                                GdprManager.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BannerAdManager.getInstance().release();
                                    }
                                });
                                if (Logger.isEnabled()) {
                                    Logger.debug("NGAds_AdManager_mutexShow_banner:interstitial");
                                }
                            }
                        } else {
                            GdprManager.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BannerAdManager.getInstance().release();
                                }
                            });

                            if (Logger.isEnabled()) {
                                Logger.debug("NGAds_AdManager_mutexShow_banner:interstitial_oooo");
                            }
                        }

                    }
                }
            } else if ("native".equals(ad.type)) {
                // When a native closes, the banner is released if banner:native is not mutexed for
                // the page and a banner is recorded as showing.
                if (AdCtrlManager.getInstance().isNotMutexed("banner:native", "banner", ad.page)) {
                    if (SparseArrayUtil.hasKey(showingAdapters, AdType.TYPE_BANNER_HASH)) {
                        GdprManager.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                BannerAdManager.getInstance().release();
                            }
                        });
                        if (Logger.isEnabled()) {
                            Logger.debug("NGAds_AdManager_mutexShow_banner:native");
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the caller's thread, not posted. For an interstitial, the banner and native are
     * hidden when isNotMutexed allows for its page, and hiding the native clears nativeShowing;
     * for a native, nativeShowing is set whether or not the banner is hidden.
     */
    public void handleMutexHide(AdBase ad) {
        if (ad != null) {
            if (Logger.isEnabled()) {
                Logger.debug("NGAds_AdManager_mutexHide_name: " + ad.name + "_type: " + ad.type + "_page: " + ad.page);
            }
            if ("interstitial".equals(ad.type)) {
                if (AdCtrlManager.getInstance().isNotMutexed("banner:interstitial", "banner", ad.page)) {
                    BannerAdManager.getInstance().hide();
                    if (Logger.isEnabled()) {
                        Logger.debug("NGAds_AdManager_mutexHide_banner:interstitial");
                    }
                }
                if (AdCtrlManager.getInstance().isNotMutexed("native:interstitial", "native", ad.page)) {
                    NativeManager.getInstance().hideNative();
                    nativeShowing = false;
                    if (Logger.isEnabled()) {
                        Logger.debug("NGAds_AdManager_mutexHide_native:interstitial");
                    }
                }
            } else if ("native".equals(ad.type)) {
                nativeShowing = true;
                if (AdCtrlManager.getInstance().isNotMutexed("banner:native", "banner", ad.page)) {
                    BannerAdManager.getInstance().hide();
                    if (Logger.isEnabled()) {
                        Logger.debug("NGAds_AdManager_mutexHide_banner:native");
                    }
                }
            }
        }
    }


    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that created
     * the singleton. Messages come from scheduleTimeout; the code is mapped back to a kind name,
     * with unknown codes left as interstitial, and only logged.
     */
    private Handler autoCacheHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String typeString = "interstitial";
            switch (msg.what) {
                case 3:
                    typeString = "banner";
                    break;
                case 1:
                    typeString = "interstitial";
                    break;
                case 2:
                    typeString = "video";
                    break;
                case 4:
                    typeString = "native";
                    break;
            }

            Logger.trace("AdManager", "超过30秒去重新检查无用的loading老的ad,因为变成废的！", "autoCache", typeString, null, "do nothing");

        }
    };

    /**
     * Bound to the same Looper. Codes 1 to 4 set that kind's canBid flag, while code 0 from an
     * unknown kind falls through as interstitial without touching any flag but still triggers the
     * cache pass and bidding load below.
     */
    private Handler delayedLoadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String typeString = "interstitial";
            switch (msg.what) {
                case 3:
                    typeString = "banner";
                    canBidStates.put("banner", true);
                    break;
                case 1:
                    typeString = "interstitial";
                    canBidStates.put("interstitial", true);
                    break;
                case 2:
                    typeString = "video";
                    canBidStates.put("video", true);
                    break;
                case 4:
                    typeString = "native";
                    canBidStates.put("native", true);
                    break;
            }

            Logger.trace("AdManager", typeString + "检测canBid = true -> 拉去新的广告(以及await bidding)", "cachedAds的total数量", "" + cachedAds.size(), null, "执行..");
            requestCache(typeString, "bidding2");
            loadFbidding(typeString);
        }
    };

    /**
     * Does the same lookup as loadFbidding but starts no load; the adapter may be created and
     * registered here if none exists yet.
     */
    public AdAdapter getBiddingAdapter(String type) {
        ArrayList<CachedAd> cachedAds = AdConfig2.getInstance().adsByType.get(type.hashCode());
        if (cachedAds != null) {
            for (CachedAd ad : cachedAds) {
                if ("fbidding".equals(ad.name)) {
                    return createAdapter(ad);
                }
            }
        }
        return null;
    }

    /**
     * Settles whether the "fbidding" response beats the kind's other ads, once per window opened
     * by delayedLoadHandler. It stops early when canBid is false or the bidding adapter has no
     * response; if the response already carries an ad, it resets adLoaded and returns.
     */
    public void checkBidding(final String type) {
        boolean canBid = canBidStates.get(type);
        if (!canBid) {
            Logger.trace("AdManager", "判断canBid状态...", "checkFBidding", type, null, "当前状态为canBid = false, 逻辑停止返回 ->return");
            return;
        }
        AdAdapter adapter = getBiddingAdapter(type);
        if (adapter != null) {
            // The bidding adapter must implement AdHolder; the cast is not guarded.
            AdHolder adHolder = (AdHolder) adapter;
            BidCacheEntry fbAdBidResponse = adHolder.getContent();
            if (fbAdBidResponse == null && !adHolder.hasContent()) {
                Logger.trace("AdManager", "不能进行比价", "fbAdBidResponse", type, null, "检测拉到的bidding的回执 == null  -> 返回return");
                return;
            }
            if (fbAdBidResponse != null && fbAdBidResponse.fbAd != null) {
                ((AdAdapter) adHolder).adLoaded = false;
                Logger.debug(type + "该回执已经loadAdFromBid拉取过广告了！ -> return! 逻辑返回...");
                return;
            }

            ArrayList<CachedAd> cachedAds = AdConfig2.getInstance().adsByType.get(type.hashCode());
            ArrayList<AdBase> cachedCopy = new ArrayList<>(4);
            ArrayList<AdBase> loadingCopy = new ArrayList<>(4);
            ArrayList<AdBase> readyCopy = new ArrayList<>(4);
            ArrayList<AdBase> candidates = new ArrayList<>(4);
            // classifyAds splits the configured ads into three lists. Only the cached and loading
            // lists compete; the ready list is not used.
            AdCacheManager.getInstance().classifyAds(type, cachedAds, loadingCopy, cachedCopy, readyCopy);
            candidates.addAll(cachedCopy);
            candidates.addAll(loadingCopy);
            if (candidates == null || candidates.size() == 0) {
                Logger.trace("AdManager", "检测cacheAds == null || cacheAds.size() == 0", "比价未果...", type, null, "其它比价未果...  -> 返回return");
                return;
            }

            Logger.trace("AdManager", "缓存成功与正在loading的广告平台(包含bidding）...", "cacheAds和正在loading未果的集合", type, null, "排序中..... ");

            // The order comes from priorityComparator; the walk below counts the cached and
            // loading ads that sort before the bidding entry.
            Collections.sort(candidates, AdCacheManager.getInstance().priorityComparator);
            for (AdBase cacheAd : candidates) {
                CachedAd cachedAd = (CachedAd) cacheAd;
                Logger.trace("AdManager", "根据优先级以及价格对缓存的广告排完顺序后结果是...", "cacheAds和正在loading的平台", type, null, "cacheAd || loding..... " + cacheAd.name + "  优先级为：" + cachedAd.current_priority);

            }

            Logger.trace("AdManager", "开始外竞价...直接判断优先级与价格最高的平台是否是bidding，如果是bidding就比价成功", "fbAdBidResponse", type, null, "Ad  VS  bidding...");

            int cachedCount = 0;
            int loadingCount = 0;
            // Example: [A cached, fbidding] gives cachedCount 1, so the bid loses, its response is
            // attached and canBid cleared. [fbidding, A] leaves both counts at zero, so the
            // response is set and canBid cleared. [B loading, fbidding] decides nothing and leaves
            // canBid true, so the next checkBidding tries again.
            for (AdBase candidate : candidates) {
                if ("fbidding".equals(candidate.name)) {
                    if (cachedCount > 0) {
                        adHolder.attachContent(fbAdBidResponse);
                        canBidStates.put(type, false);
                        Logger.trace("AdManager", "bidding外竞价失败", "fbidding", type, null, "Ad score > fbidding price fbidding send loss ");
                        Logger.trace("AdManager", "bidding外竞价失败...", "fbidding", type, null, "canBid = false;");
                        return;
                    } else if (cachedCount == 0 && loadingCount == 0) {
                        Logger.trace("AdManager", "bidding与缓存成功以及loading广告平台竞价成功", "fbidding", type, null, "bidding竞价成功... 价格为:" + ((CachedAd) candidate).score);
                        adHolder.setContent(fbAdBidResponse);
                        canBidStates.put(type, false);
                        Logger.trace("AdManager", "bidding外竞价成功...", "fbidding", type, null, "canBid = false;");
                    } else {
                        Logger.trace("AdManager", "bidding....", "比价未果...", type, null, "其它比价未果... ");
                    }
                } else {
                    // An ad found in both lists counts as cached.
                    if (cachedCopy.contains(candidate)) {
                        cachedCount++;
                    } else if (loadingCopy.contains(candidate)) {
                        loadingCount++;
                    }
                }
            }
        }
    }


    /**
     * Resets loading on every registered adapter, forgets showing and failed state, then requests
     * all four kinds; those requests are still dropped until initDataConfig has succeeded.
     */
    public void resetAll() {
        int size = adaptersByType.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                SparseArray<AdAdapter> adapters = adaptersByType.valueAt(i);
                int tSize = adapters.size();
                if (tSize > 0) {
                    for (int j = 0; j < tSize; j++) {
                        AdAdapter adapter = adapters.valueAt(j);
                        adapter.resetLoading();
                    }
                }
            }
        }
        showingAdapters.clear();
        cachedAds.clear();

        if (Logger.isEnabled()) {
            Logger.debug("NGAds_AdManager_resetAd_[cache] banner|interstitial|native|video");
        }

        requestCache("interstitial", "reset");
        requestCache("native", "reset");
        requestCache("banner", "reset");
        requestCache("video", "reset");
    }

    public void clearCache(String mType) {
        // Only that kind's failed list is emptied; a kind that has never failed has no list, and
        // nothing happens.
        CopyOnWriteArrayList<AdBase> cacheList = cachedAds.get(mType.hashCode());
        if (cacheList != null) {
            cacheList.clear();
        }
    }

    /**
     * Returns the first entry that is the same object or has the same kind, name and adId; a null
     * list or ad yields null.
     */
    private AdBase findCachedAd(CopyOnWriteArrayList<AdBase> list, AdBase ad) {
        if (list == null || ad == null) {
            return null;
        }
        int size = list.size();
        for (int i = 0; i < size && i < size; i++) {
            AdBase cachedAd = list.get(i);
            if (cachedAd == ad || (cachedAd != null && ad.type.equals(cachedAd.type) && ad.name.equals(cachedAd.name) && ad.adId.equals(cachedAd.adId))) {
                return cachedAd;
            }
        }
        return null;
    }

    /**
     * Returns null for a null ad, an empty kind, empty registries, or an ad that
     * AdAdapterFactory.isValidAd rejects. Otherwise it returns the adapter registered under
     * adapterKey, which may also be null.
     */
    public AdAdapter getCachedAdapter(AdBase ad) {
        AdAdapter adapter = null;
        if (ad != null && !TextUtils.isEmpty(ad.type)) {
            if (!SparseArrayUtil.isEmpty(adaptersByType)) {
                boolean validAd = AdAdapterFactory.isValidAd(ad);
                if (!validAd) {
                    return null;
                }

                int adType = ad.type.hashCode();
                SparseArray<AdAdapter> arrays = adaptersByType.get(adType);
                if (!SparseArrayUtil.isEmpty(arrays)) {
                    adapter = arrays.get(adapterKey(ad));
                }
            }
        }
        return adapter;
    }

    /**
     * The key is the hash of name + "_" + adId, so one network with two ad ids gets two adapters.
     * Example: name "x" and adId "7" hash the string "x_7"; a null ad gives 0, and a null field is
     * appended as "null".
     */
    public int adapterKey(AdBase ad) {
        int key = 0;
        if (ad != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(ad.name).append("_").append(ad.adId);
            key = sb.toString().hashCode();
        }
        return key;
    }

    // event: 0 resume, 1 pause, 2 destroy. The adapters' onShown pauses their ad and onClosed
    // resumes it.
    private void dispatchAdapters(int event) {
        // Every kind's registry is walked, fineadboost entries included; null registries and
        // adapters are skipped, and unknown event codes do nothing.
        if (adaptersByType != null) {
            int size = adaptersByType.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    SparseArray<AdAdapter> adapters = adaptersByType.valueAt(i);
                    if (adapters != null) {
                        int tSize = adapters.size();
                        if (tSize > 0) {
                            for (int j = 0; j < tSize; j++) {
                                AdAdapter adapter = adapters.valueAt(j);
                                if (adapter != null) {
                                    switch (event) {
                                        case 0:
                                            adapter.onClosed();
                                            break;
                                        case 1:
                                            adapter.onShown();
                                            break;
                                        case 2:
                                            adapter.onRelease();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
