/*
 * Keeps one ad adapter per network name in four static maps, one each for interstitial, banner,
 * native and video ads, and answers whether an ad of a given type can be shown now. initialize
 * must run first: it fills the maps from SDK presence checks and then posts a caching task to
 * GdprManager.handler, and the lifecycle methods and refreshAds reach only adapters already
 * registered. The has* checks walk the candidates AdStrategy returns for a type and placement,
 * look each name up in the matching map and stop at the first usable one. When none is usable they
 * post a preload and, except for video, fall back to the "fineadboost" adapters. isAdEffective
 * applies a per-network age limit from AppConfig before trusting an adapter's own readiness.
 */
package com.sellevio.utils.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.AbstractBannerAd;
import com.sellevio.utils.ads.adapter.AbstractInterstitialAd;
import com.sellevio.utils.ads.adapter.AbstractVideoAd;
import com.sellevio.utils.ads.adapter.AdLoadInfo;
import com.sellevio.utils.ads.adapter.AdProvider;
import com.sellevio.utils.ads.adapter.SdkPresenceChecker;
import com.sellevio.utils.ads.adapter.admob.AdmobBannerAd;
import com.sellevio.utils.ads.adapter.admob.AdmobInterstitialAd;
import com.sellevio.utils.ads.adapter.admob.AdmobNativeAd;
import com.sellevio.utils.ads.adapter.admob.AdmobNativeAdSecond;
import com.sellevio.utils.ads.adapter.admob.AdmobNativeBannerAd;
import com.sellevio.utils.ads.adapter.admob.AdmobNativeInterstitialAd;
import com.sellevio.utils.ads.adapter.admob.AdmobVideoAd;
import com.sellevio.utils.ads.applovin.AppLovinBannerAd;
import com.sellevio.utils.ads.applovin.AppLovinInterstitialAd;
import com.sellevio.utils.ads.applovin.NativeAdOwner;
import com.sellevio.utils.ads.applovin.NativeBannerAd;
import com.sellevio.utils.ads.applovin.AdHost;
import com.sellevio.utils.ads.applovin.AppLovinSdkInitializer;
import com.sellevio.utils.ads.applovin.RewardedVideoAd;
import com.sellevio.utils.ads.adapter.appnext.AppnextBannerAd;
import com.sellevio.utils.ads.adapter.appnext.AppnextInterstitialAd;
import com.sellevio.utils.ads.adapter.appnext.AppnextNativeAd;
import com.sellevio.utils.ads.adapter.appnext.AppnextNativeInterstitialAd;
import com.sellevio.utils.ads.adapter.appnext.AppnextVideoAd;
import com.sellevio.utils.ads.adapter.adcolony.AdColonyBannerAd;
import com.sellevio.utils.ads.adapter.adcolony.AdColonyInterstitialAd;
import com.sellevio.utils.ads.adapter.adcolony.AdColonyNativeAd;
import com.sellevio.utils.ads.adapter.adcolony.AdColonySdk;
import com.sellevio.utils.ads.adapter.adcolony.AdColonyVideoAd;
import com.sellevio.utils.ads.adapter.vungle.VungleInterstitialAd;
import com.sellevio.utils.ads.adapter.vungle.VungleVideoAd;
import com.sellevio.utils.ads.adapter.ironsource.IronSourceInterstitialAd;
import com.sellevio.utils.ads.adapter.ironsource.IronSourceSdk;
import com.sellevio.utils.ads.adapter.ironsource.IronSourceVideoAd;
import com.sellevio.utils.ads.adapter.mobvista.MobvistaInterstitialAd;
import com.sellevio.utils.ads.adapter.mobvista.MobvistaSdk;
import com.sellevio.utils.ads.adapter.mobvista.MobvistaVideoAd;
import com.sellevio.utils.ads.adapter.chartboost.ChartboostInterstitialAd;
import com.sellevio.utils.ads.adapter.chartboost.ChartboostSdk;
import com.sellevio.utils.ads.adapter.chartboost.ChartboostVideoAd;
import com.sellevio.utils.ads.adapter.unityads.UnityAdsVideoAd;
import com.sellevio.utils.ads.adapter.upltv.UpltvSdk;
import com.sellevio.utils.ads.adapter.upltv.UpltvVideoAd;
import com.sellevio.utils.ads.adapter.facebook.FacebookBannerAd;
import com.sellevio.utils.ads.adapter.facebook.FacebookBiddingAd;
import com.sellevio.utils.ads.adapter.facebook.FacebookInterstitialAd;
import com.sellevio.utils.ads.facebook.FacebookNativeAd;
import com.sellevio.utils.ads.adapter.facebook.FacebookNativeBannerAd;
import com.sellevio.utils.ads.adapter.facebook.FacebookNativeInterstitialAd;
import com.sellevio.utils.ads.adapter.facebook.FacebookVideoAd;
import com.sellevio.utils.ads.inmobi.InMobiBannerAd;
import com.sellevio.utils.ads.inmobi.InMobiInterstitialAd;
import com.sellevio.utils.ads.inmobi.InMobiNativeAd;
import com.sellevio.utils.ads.inmobi.InMobiSdkManager;
import com.sellevio.utils.ads.inmobi.InMobiVideoAd;
import com.sellevio.utils.ads.inneractive.InneractiveBannerAd;
import com.sellevio.utils.ads.inneractive.InneractiveInterstitialAd;
import com.sellevio.utils.ads.inneractive.InneractiveNativeAd;
import com.sellevio.utils.ads.inneractive.InneractiveSdkInitializer;
import com.sellevio.utils.ads.inneractive.InneractiveVideoAd;
import com.sellevio.utils.ads.fineadboost.BannerAd;
import com.sellevio.utils.ads.fineadboost.InterstitialAd2;
import com.sellevio.utils.ads.fineadboost.NativeAd2;
import com.sellevio.utils.ads.tapjoy.TapjoySdk;
import com.sellevio.utils.ads.tapjoy.TapjoyVideo;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.ads.model.AdInfo;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide coordinator reached through getInstance; all registry state lives in static fields,
 * so every caller sees the same maps whichever instance method filled them.
 */
public final class AdManager2 {
    /**
     * Keyed by the same names that AdStrategy returns as AdInfo.name, so a candidate is usable
     * only when its name matches a key here exactly. Because put replaces an existing entry, each
     * key holds at most one adapter.
     */
    public static Map<String, AbstractInterstitialAd> interstitialAds = new HashMap<>();
    public static Map<String, AbstractBannerAd> bannerAds = new HashMap<>();
    /**
     * Native adapters are stored as AdProvider. Each has* method and getEffectiveAdList hands the
     * map values to isAdEffective, so every value type used in these maps must be an AdLoadInfo.
     */
    public static Map<String, AdProvider> nativeAds = new HashMap<>();
    public static Map<String, AbstractVideoAd> videoAds = new HashMap<>();
    /**
     * Set to true once by registerPlatforms when "fine_data" is present; no code here ever resets
     * it.
     */
    public static boolean fineDataEnabled = false;
    /**
     * Stays null unless the "fineadboost" SDK is present when registerPlatforms runs.
     */
    public static AdManager fineAdBoost = null;

    /**
     * Registers adapters only for SDKs that SdkPresenceChecker reports as present. Networks whose
     * condition includes !AdConfig3.restricted are skipped when that flag is already true, so the
     * flag must be settled before initialize calls this. The same key can map to different adapter
     * classes per ad type. In the native map the "appnext" key depends on "annative" being
     * present. Interstitial "applovin" depends on the restriction flag, while banner "applovin"
     * does not.
     */
    private void registerPlatforms() {
        if (SdkPresenceChecker.isAvailable("fineadboost")) {
            fineAdBoost = AdManager.getInstance();
        }
        if (SdkPresenceChecker.isAvailable("fine_data")) {
            fineDataEnabled = true;
        }
        // Only the interstitial registration for "fineadboost" checks the restriction flag; its
        // banner and native adapters below are registered whenever the SDK is present.
        if (SdkPresenceChecker.isAvailable("fineadboost") && !AdConfig3.restricted) {
            interstitialAds.put("fineadboost", InterstitialAd2.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("admob")) {
            interstitialAds.put("admob", AdmobInterstitialAd.getInstance());
            if (!AdConfig3.restricted) {
                interstitialAds.put("adnative", AdmobNativeInterstitialAd.getInstance());
            }
        }
        if (SdkPresenceChecker.isAvailable("facebook")) {
            interstitialAds.put("facebook", FacebookInterstitialAd.getInstance());
            interstitialAds.put("fbidding", FacebookBiddingAd.getInstance());
            if (!AdConfig3.restricted) {
                interstitialAds.put("fbnative", FacebookNativeInterstitialAd.getInstance());
            }
        }
        if (SdkPresenceChecker.isAvailable("appnext")) {
            interstitialAds.put("appnext", AppnextInterstitialAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("annative") && !AdConfig3.restricted) {
            interstitialAds.put("annative", AppnextNativeInterstitialAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("applovin") && !AdConfig3.restricted) {
            interstitialAds.put("applovin", AppLovinInterstitialAd.getInstance());
            interstitialAds.put("alnative", AdHost.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("nvungle")) {
            interstitialAds.put("nvungle", VungleInterstitialAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("adcolony") && !AdConfig3.restricted) {
            interstitialAds.put("adcolony", AdColonyInterstitialAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("ironsrc")) {
            interstitialAds.put("ironsrc", IronSourceInterstitialAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("mobvista")) {
            interstitialAds.put("mobvista", MobvistaInterstitialAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("inneractive")) {
            interstitialAds.put("inneractive", InneractiveInterstitialAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("chartboost")) {
            interstitialAds.put("chartboost", ChartboostInterstitialAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("inmobi")) {
            interstitialAds.put("inmobi", InMobiInterstitialAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("fineadboost")) {
            bannerAds.put("fineadboost", BannerAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("admob")) {
            bannerAds.put("admob", AdmobBannerAd.getInstance());
            bannerAds.put("adnative", AdmobNativeBannerAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("facebook")) {
            bannerAds.put("facebook", FacebookBannerAd.getInstance());
            bannerAds.put("fbnative", FacebookNativeBannerAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("annative")) {
            bannerAds.put("annative", AppnextBannerAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("adcolony") && !AdConfig3.restricted) {
            bannerAds.put("adcolony", AdColonyBannerAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("inneractive")) {
            bannerAds.put("inneractive", InneractiveBannerAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("applovin")) {
            bannerAds.put("applovin", AppLovinBannerAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("alnative")) {
            bannerAds.put("alnative", NativeBannerAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("inmobi")) {
            bannerAds.put("inmobi", InMobiBannerAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("fineadboost")) {
            nativeAds.put("fineadboost", NativeAd2.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("admob")) {
            nativeAds.put("admob", AdmobNativeAd.getInstance());
            nativeAds.put("adnative", AdmobNativeAdSecond.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("facebook")) {
            nativeAds.put("facebook", FacebookNativeAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("annative")) {
            nativeAds.put("appnext", AppnextNativeAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("applovin")) {
            nativeAds.put("applovin", NativeAdOwner.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("adcolony") && !AdConfig3.restricted) {
            nativeAds.put("adcolony", AdColonyNativeAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("inneractive")) {
            nativeAds.put("inneractive", InneractiveNativeAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("inmobi")) {
            nativeAds.put("inmobi", InMobiNativeAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("unityads")) {
            videoAds.put("unityads", UnityAdsVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("nvungle")) {
            videoAds.put("nvungle", VungleVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("applovin")) {
            videoAds.put("applovin", RewardedVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("appnext")) {
            videoAds.put("appnext", AppnextVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("admob")) {
            videoAds.put("admob", AdmobVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("adcolony") && !AdConfig3.restricted) {
            videoAds.put("adcolony", AdColonyVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("ironsrc")) {
            videoAds.put("ironsrc", IronSourceVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("mobvista")) {
            videoAds.put("mobvista", MobvistaVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("facebook")) {
            videoAds.put("facebook", FacebookVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("tapjoy")) {
            videoAds.put("tapjoy", TapjoyVideo.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("inneractive")) {
            videoAds.put("inneractive", InneractiveVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("chartboost")) {
            videoAds.put("chartboost", ChartboostVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("inmobi")) {
            videoAds.put("inmobi", InMobiVideoAd.getInstance());
        }
        if (SdkPresenceChecker.isAvailable("upltv")) {
            videoAds.put("upltv", UpltvVideoAd.getInstance());
        }
    }

    /**
     * Returns the single instance created by InstanceHolder. The JVM initializes that holder class
     * once, on first access, so concurrent first calls all get the same object.
     */
    public static AdManager2 getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Registration runs synchronously before the cache task is posted, so the task already sees
     * the filled maps. Nothing stops a second call: it puts the same keys again and posts another
     * task.
     */
    public void initialize() {
        registerPlatforms();
        GdprManager.handler.post(new CacheAdTask(this));
    }

    /**
     * Separate from initialize because this SDK start needs an Activity; it does nothing when the
     * SDK is absent.
     */
    public static void initChartboost(Activity activity) {
        if (SdkPresenceChecker.isAvailable("chartboost")) {
            ChartboostSdk.init(activity);
        }
    }

    /**
     * Forwards the create event to each registered adapter in all four maps, then to SDK-level
     * hooks. A hook runs only when the SDK is present and AdStrategy lists that network name, so a
     * network missing from the current strategy gets no SDK callback even though its adapters
     * still get theirs.
     */
    public static void onActivityCreate(Activity activity) {
        for (AbstractInterstitialAd interstitialAd : interstitialAds.values()) {
            interstitialAd.onActivityCreate(activity);
        }
        for (AbstractBannerAd bannerAd : bannerAds.values()) {
            bannerAd.onActivityCreate(activity);
        }
        for (AdProvider nativeAd : nativeAds.values()) {
            nativeAd.onActivityCreate(activity);
        }
        for (AbstractVideoAd videoAd : videoAds.values()) {
            videoAd.onActivityCreate(activity);
        }
        // SDK-level hooks run after the per-adapter calls, so the adapters see the event first.
        if (SdkPresenceChecker.isAvailable("ironsrc") && AdStrategy.getInstance().hasAdNamed("ironsrc")) {
            IronSourceSdk.onActivityCreate(activity);
        }
        if (SdkPresenceChecker.isAvailable("chartboost") && AdStrategy.getInstance().hasAdNamed("chartboost")) {
            ChartboostSdk.onActivityCreate(activity);
        }
        if (SdkPresenceChecker.isAvailable("upltv") && AdStrategy.getInstance().hasAdNamed("upltv")) {
            UpltvSdk.onActivityCreate();
        }
    }

    /**
     * Same order as onActivityCreate. Only two networks have SDK-level start hooks.
     */
    public static void onActivityStart(Activity activity) {
        for (AbstractInterstitialAd interstitialAd : interstitialAds.values()) {
            interstitialAd.onActivityStart(activity);
        }
        for (AbstractBannerAd bannerAd : bannerAds.values()) {
            bannerAd.onActivityStart(activity);
        }
        for (AdProvider nativeAd : nativeAds.values()) {
            nativeAd.onActivityStart(activity);
        }
        for (AbstractVideoAd videoAd : videoAds.values()) {
            videoAd.onActivityStart(activity);
        }
        if (SdkPresenceChecker.isAvailable("ironsrc") && AdStrategy.getInstance().hasAdNamed("ironsrc")) {
            IronSourceSdk.onActivityStart(activity);
        }
        if (SdkPresenceChecker.isAvailable("chartboost") && AdStrategy.getInstance().hasAdNamed("chartboost")) {
            ChartboostSdk.onActivityStart(activity);
        }
    }

    /**
     * Stop reaches each adapter and then one SDK-level hook, under the same presence and strategy
     * conditions as the other lifecycle methods.
     */
    public static void onActivityStop(Activity activity) {
        for (AbstractInterstitialAd interstitialAd : interstitialAds.values()) {
            interstitialAd.onActivityStop(activity);
        }
        for (AbstractBannerAd bannerAd : bannerAds.values()) {
            bannerAd.onActivityStop(activity);
        }
        for (AdProvider nativeAd : nativeAds.values()) {
            nativeAd.onActivityStop(activity);
        }
        for (AbstractVideoAd videoAd : videoAds.values()) {
            videoAd.onActivityStop(activity);
        }
        if (SdkPresenceChecker.isAvailable("chartboost") && AdStrategy.getInstance().hasAdNamed("chartboost")) {
            ChartboostSdk.onActivityStop(activity);
        }
    }

    /**
     * Destroy goes only to the adapters; no SDK-level hook is called here.
     */
    public static void onActivityDestroy(Activity activity) {
        for (AbstractInterstitialAd interstitialAd : interstitialAds.values()) {
            interstitialAd.onActivityDestroy(activity);
        }
        for (AbstractBannerAd bannerAd : bannerAds.values()) {
            bannerAd.onActivityDestroy(activity);
        }
        for (AdProvider nativeAd : nativeAds.values()) {
            nativeAd.onActivityDestroy(activity);
        }
        for (AbstractVideoAd videoAd : videoAds.values()) {
            videoAd.onActivityDestroy(activity);
        }
    }

    /**
     * Refreshes each registered adapter synchronously, then queues one asynchronous preload per ad
     * type. The preload tasks therefore run after every refreshAd call has returned.
     */
    public void refreshAds() {
        for (AbstractInterstitialAd interstitialAd : interstitialAds.values()) {
            interstitialAd.refreshAd();
        }
        for (AbstractBannerAd bannerAd : bannerAds.values()) {
            bannerAd.refreshAd();
        }
        for (AdProvider nativeAd : nativeAds.values()) {
            nativeAd.refreshAd();
        }
        for (AbstractVideoAd videoAd : videoAds.values()) {
            videoAd.refreshAd();
        }
        preloadAd("interstitial");
        preloadAd("native");
        preloadAd("banner");
        preloadAd("video");
    }

    /**
     * Resets SDK-wide state for the network named by the given load info. Each branch runs only
     * when AdStrategy still lists that network, so a network dropped from the strategy is left
     * alone. Any name that matches no branch does nothing.
     */
    void clearPlatformCache(AdLoadInfo adLoadInfo) {
        // Both the "applovin" and "alnative" keys map to one SDK, so either name re-initializes it
        // when the strategy lists either of them.
        if ("applovin".equals(adLoadInfo.getNetworkName()) || "alnative".equals(adLoadInfo.getNetworkName())) {
            if (AdStrategy.getInstance().hasAdNamed("applovin") || AdStrategy.getInstance().hasAdNamed("alnative")) {
                AppLovinSdkInitializer.init(AppInitializer.application);
            }
        }
        if ("mobvista".equals(adLoadInfo.getNetworkName()) && AdStrategy.getInstance().hasAdNamed("mobvista")) {
            MobvistaSdk.clearCache();
        }
        if ("adcolony".equals(adLoadInfo.getNetworkName()) && AdStrategy.getInstance().hasAdNamed("adcolony")) {
            AdColonySdk.clearCache();
        }
        // This branch reads adLoadInfo.adData.adId, so for this network the load info must carry
        // non-null adData.
        if ("ironsrc".equals(adLoadInfo.getNetworkName()) && AdStrategy.getInstance().hasAdNamed("ironsrc")) {
            IronSourceSdk.loadAd(adLoadInfo.adData.adId);
        }
        if ("tapjoy".equals(adLoadInfo.getNetworkName()) && AdStrategy.getInstance().hasAdNamed("tapjoy")) {
            TapjoySdk.initAd();
        }
        if ("inneractive".equals(adLoadInfo.getNetworkName()) && AdStrategy.getInstance().hasAdNamed("inneractive")) {
            InneractiveSdkInitializer.initialize();
        }
        if ("inmobi".equals(adLoadInfo.getNetworkName()) && AdStrategy.getInstance().hasAdNamed("inmobi")) {
            InMobiSdkManager.init();
        }
        if ("upltv".equals(adLoadInfo.getNetworkName()) && AdStrategy.getInstance().hasAdNamed("upltv")) {
            UpltvSdk.init();
        }
    }

    /**
     * The argument is an ad type ("interstitial", "native", "banner" or "video") in every call in
     * this class. Null or empty input is ignored, and the work runs later on GdprManager.handler,
     * so the method returns before any ad is cached.
     */
    public void preloadAd(String placement) {
        if (!TextUtils.isEmpty(placement)) {
            GdprManager.handler.post(new CacheAdTypeTask(this, placement));
        }
    }

    /**
     * Starts a load for each of the three "fineadboost" singletons only when it is not ready yet,
     * using fresh AdData that carries just the name and type. Any other adType, "video" included,
     * does nothing.
     */
    final void loadFineAdBoostAd(String adType) {
        if ("interstitial".equals(adType) && !InterstitialAd2.getInstance().isAdReady()) {
            AdData adData = new AdData();
            adData.name = "fineadboost";
            adData.type = "interstitial";
            InterstitialAd2.getInstance().loadAd(adData);
        }
        if ("native".equals(adType) && !NativeAd2.getInstance().isAdReady()) {
            AdData adData = new AdData();
            adData.name = "fineadboost";
            adData.type = "native";
            NativeAd2.getInstance().loadAd(adData);
        }
        if ("banner".equals(adType) && !BannerAd.getInstance().isAdReady()) {
            AdData adData = new AdData();
            adData.name = "fineadboost";
            adData.type = "banner";
            BannerAd.getInstance().loadAd(adData);
        }
    }

    /**
     * Returns true at the first strategy candidate that is registered, passes isAdEffective and
     * reports hasAd for this placement. Candidates with no registered adapter are skipped
     * silently. Any exception, including a NumberFormatException from an unparsable timeout inside
     * isAdEffective, is logged and turns into false.
     */
    public boolean hasInterstitial(String placement) {
        boolean ready;
        boolean candidateReady;
        try {
            if (Logger.isDebug()) {
                Logger.debug("start check hasInterstitial:" + placement);
            }
            // When AppConfig disables interstitials for this placement, no candidate is checked at
            // all; the code goes straight to the preload and the self-ad fallback.
            if (AppConfig.getInstance().isAdAvailable("interstitial", placement)) {
                for (AdInfo adInfo : AdStrategy.getInstance().getAdCandidates("interstitial", placement)) {
                    if (interstitialAds.containsKey(adInfo.name)) {
                        AbstractInterstitialAd abstractInterstitialAd = interstitialAds.get(adInfo.name);
                        // Both the age check and the placement check must pass. For example, a
                        // ready ad loaded 10 minutes ago passes the age check under the one-hour
                        // default, but still loses if hasAd(placement) is false.
                        if (!isAdEffective(abstractInterstitialAd, "interstitial") || !abstractInterstitialAd.hasAd(placement)) {
                            candidateReady = false;
                        } else {
                            candidateReady = true;
                        }
                        if (Logger.isDebug()) {
                            Logger.logAd("AdManager", "hasInterstitial", adInfo.name, "interstitial", null, "ready=" + candidateReady);
                        }
                        if (candidateReady) {
                            return true;
                        }
                    }
                }
            }
            // Reached whenever no candidate was usable, so a negative answer always queues a
            // refill for the next check.
            preloadAd("interstitial");
            // Fallback to the "fineadboost" interstitial. It is tried only when self ads are
            // enabled for this placement and that adapter was registered. It skips isAdEffective,
            // so no age limit applies to it.
            if (AppConfig.getInstance().isSelfAdEnabled("interstitial", placement) && interstitialAds.containsKey("fineadboost")) {
                if (!InterstitialAd2.getInstance().hasAd(placement)) {
                    ready = false;
                } else {
                    ready = true;
                }
                if (ready) {
                    if (Logger.isDebug()) {
                        Logger.logAd("AdManager", "hasInterstitial", "fineadboost", "interstitial", null, "ready=" + ready);
                        Logger.logAdStatus("fineadboost", "interstitial", placement, "ready=" + ready);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logError("hasInterstitial e", e);
        }
        return false;
    }

    /**
     * Banners have no placement, so null is passed to AppConfig and AdStrategy. Readiness comes
     * straight from isAdReady, with no age check, and a null candidate list is treated as no
     * candidates.
     */
    public boolean hasBanner() {
        boolean ready;
        try {
            if (AppConfig.getInstance().isAdAvailable("banner", null)) {
                List<AdInfo> adCandidates = AdStrategy.getInstance().getAdCandidates("banner", null);
                if (adCandidates != null) {
                    for (AdInfo adInfo : adCandidates) {
                        if (bannerAds.containsKey(adInfo.name)) {
                            boolean isAdReady = bannerAds.get(adInfo.name).isAdReady();
                            if (Logger.isDebug()) {
                                Logger.logAd("AdManager", "hasBanner", adInfo.name, "banner", null, "ready=" + isAdReady);
                            }
                            if (isAdReady) {
                                return true;
                            }
                        }
                    }
                }
            }
            // As in hasInterstitial, queues a banner preload before trying the "fineadboost"
            // fallback.
            preloadAd("banner");
            if (AppConfig.getInstance().isSelfAdEnabled("banner", null) && bannerAds.containsKey("fineadboost")) {
                if (!BannerAd.getInstance().isAdReady()) {
                    ready = false;
                } else {
                    ready = true;
                }
                if (ready) {
                    if (Logger.isDebug()) {
                        Logger.logAd("AdManager", "hasBanner", "fineadboost", "banner", null, "ready=" + ready);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logError("hasBanner e", e);
        }
        return false;
    }

    /**
     * Unlike interstitials, a native candidate needs only to pass isAdEffective; the placement is
     * used for configuration and logging but is not passed to the adapter.
     */
    public boolean hasNative(String placement) {
        try {
            if (AppConfig.getInstance().isAdAvailable("native", placement)) {
                List<AdInfo> adCandidates = AdStrategy.getInstance().getAdCandidates("native", placement);
                if (adCandidates != null) {
                    for (AdInfo adInfo : adCandidates) {
                        if (nativeAds.containsKey(adInfo.name)) {
                            AdProvider adProvider = nativeAds.get(adInfo.name);
                            // Includes the age limit. For example, a ready native ad loaded 2
                            // hours ago under the 3600-second default counts as not ready here.
                            boolean isAdEffective = isAdEffective(adProvider, "native");
                            if (Logger.isDebug()) {
                                Logger.logAd("AdManager", "hasNative", adInfo.name, "native", placement, "ready=" + isAdEffective);
                            }
                            if (isAdEffective) {
                                return true;
                            }
                        }
                    }
                }
            }
            // The fallback checks the "fineadboost" native singleton's own readiness, with no age
            // limit.
            preloadAd("native");
            if (AppConfig.getInstance().isSelfAdEnabled("native", placement) && nativeAds.containsKey("fineadboost")) {
                boolean isAdReady = NativeAd2.getInstance().isAdReady();
                if (isAdReady) {
                    if (Logger.isDebug()) {
                        Logger.logAd("AdManager", "hasNative", "fineadboost", "native", placement, "ready=" + isAdReady);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logError("hasNative e", e);
        }
        return false;
    }

    /**
     * Video has no self-ad fallback, so false is returned once the candidates are used up and a
     * preload has been queued. The candidate list is iterated directly, so a null list raises an
     * exception that the catch turns into false.
     */
    public boolean hasVideo(String placement) {
        try {
            if (AppConfig.getInstance().isAdAvailable("video", placement)) {
                for (AdInfo adInfo : AdStrategy.getInstance().getAdCandidates("video", placement)) {
                    if (videoAds.containsKey(adInfo.name)) {
                        boolean isAdEffective = isAdEffective(videoAds.get(adInfo.name), "video");
                        if (Logger.isDebug()) {
                            Logger.logAd("AdManager", "hasVideo", adInfo.name, "video", placement, "ready=" + isAdEffective);
                        }
                        if (isAdEffective) {
                            return true;
                        }
                    }
                }
            }
            preloadAd("video");
        } catch (Exception e) {
            Logger.logError("hasVideo error", e);
        }
        return false;
    }

    /**
     * Decides whether a loaded ad is still fresh enough to use, then defers to the adapter's
     * isAdReady. A null argument returns false. A timeout string that is not an integer makes
     * Integer.parseInt throw, and the exception propagates to the caller.
     */
    public boolean isAdEffective(AdLoadInfo adLoadInfo, String adType) {
        boolean effective = false;
        if (adLoadInfo == null) {
            if (Logger.isDebug()) {
                Logger.logAd("AdManager", "isAdEffective", null, adType, null, "Ad is invalid because object is null");
            }
            return false;
        }
        // A load time of 0 gives an age of 0, so an ad with no recorded load time is never
        // rejected for age. Otherwise the age is in whole seconds: loaded 5400500 ms ago gives
        // 5400.
        long intervalSeconds = adLoadInfo.getLoadTime() == 0 ? 0 : (System.currentTimeMillis() - adLoadInfo.getLoadTime()) / 1000;
        String timeoutKey = "default";
        // A timeout configured for the network's own name overrides the "default" entry; if
        // neither is configured the lookup yields null and the one-hour fallback applies.
        if (AppConfig.getInstance().adTimeouts.containsKey(adLoadInfo.getNetworkName())) {
            timeoutKey = adLoadInfo.getNetworkName();
        }
        String timeoutValue = AppConfig.getInstance().adTimeouts.get(timeoutKey);
        // Fall back to one hour when no positive timeout is configured
        int timeout = 3600;
        if (TextUtils.isEmpty(timeoutValue)) {
            timeout = 3600;
        } else {
            int parsed = Integer.parseInt(timeoutValue);
            // Zero or negative values keep the 3600 fallback. For example, "0" gives 3600 and
            // "7200" gives 7200.
            if (parsed > 0) {
                timeout = parsed;
            }
        }
        // "fineadboost" ads skip the age test entirely. For others the age must be strictly below
        // the timeout: with a timeout of 3600, an age of 3599 passes and 3600 fails. A failing ad
        // returns false without asking isAdReady.
        if ("fineadboost".equals(adLoadInfo.getNetworkName()) || intervalSeconds < ((long) timeout)) {
            effective = adLoadInfo.isAdReady();
            if (!"fineadboost".equals(adLoadInfo.getNetworkName()) && Logger.isDebug()) {
                Logger.logAd("AdManager", "isAdEffective", adLoadInfo.getNetworkName(), adType, null, " intervals = " + intervalSeconds + " and ad_timeout = " + timeout);
            }
        } else if (Logger.isDebug()) {
            Logger.logAd("AdManager", "isAdEffective", adLoadInfo.getNetworkName(), adType, null, " is invalid because ad is timeout! intervals = " + intervalSeconds + " and ad_timeout = " + timeout);
        }
        return effective;
    }

    /**
     * Unlike the has* methods, this checks every registered adapter of the type, not only the ones
     * AdStrategy lists, and it neither preloads nor falls back. HashMap iteration order is
     * unspecified, so the list order carries no priority. An unrecognized adType returns an empty
     * list.
     */
    public List<AdLoadInfo> getEffectiveAdList(String adType, String placement) {
        if (Logger.isDebug()) {
            Logger.logAd("AdManager", "getEffectiveAdList", null, adType, placement, "start get effective ad!");
        }
        List<AdLoadInfo> effectiveAds = new ArrayList<>();
        // Interstitials need both the age check and hasAd(placement), the same test
        // hasInterstitial applies to each candidate.
        if ("interstitial".equals(adType)) {
            for (Map.Entry<String, AbstractInterstitialAd> entry : interstitialAds.entrySet()) {
                AbstractInterstitialAd abstractInterstitialAd = entry.getValue();
                boolean ready = isAdEffective(abstractInterstitialAd, "interstitial") && abstractInterstitialAd.hasAd(placement);
                if (TextUtils.isEmpty(abstractInterstitialAd.getLayerName())) {
                    if (Logger.isDebug()) {
                        Logger.logAd("AdManager", "getEffectiveAdList", abstractInterstitialAd.getNetworkName(), "interstitial", placement + " layerName = " + abstractInterstitialAd.getLayerName(), "ready=" + ready);
                    }
                } else if (Logger.isDebug()) {
                    Logger.logAd("AdManager", "getEffectiveAdList", abstractInterstitialAd.getNetworkName(), "interstitial", placement, "ready=" + ready);
                }
                if (ready) {
                    effectiveAds.add(abstractInterstitialAd);
                }
            }
        }
        // Native entries pass on isAdEffective alone, so the placement only appears in the log
        // lines.
        if ("native".equals(adType)) {
            for (Map.Entry<String, AdProvider> entry : nativeAds.entrySet()) {
                AdProvider adProvider = entry.getValue();
                boolean isAdEffective = isAdEffective(adProvider, "native");
                if (TextUtils.isEmpty(adProvider.getLayerName())) {
                    if (Logger.isDebug()) {
                        Logger.logAd("AdManager", "getEffectiveAdList", adProvider.getNetworkName(), "native", placement + " layerName = " + adProvider.getLayerName(), "ready=" + isAdEffective);
                    }
                } else if (Logger.isDebug()) {
                    Logger.logAd("AdManager", "getEffectiveAdList", adProvider.getNetworkName(), "native", placement, "ready=" + isAdEffective);
                }
                if (isAdEffective) {
                    effectiveAds.add(adProvider);
                }
            }
        }
        if ("video".equals(adType)) {
            for (Map.Entry<String, AbstractVideoAd> entry : videoAds.entrySet()) {
                AbstractVideoAd abstractVideoAd = entry.getValue();
                boolean isAdEffective = isAdEffective(abstractVideoAd, "video");
                if (TextUtils.isEmpty(abstractVideoAd.getLayerName())) {
                    if (Logger.isDebug()) {
                        Logger.logAd("AdManager", "getEffectiveAdList", abstractVideoAd.getNetworkName(), "video", placement, " layerName = " + abstractVideoAd.getLayerName() + " ready=" + isAdEffective);
                    }
                } else if (Logger.isDebug()) {
                    Logger.logAd("AdManager", "getEffectiveAdList", abstractVideoAd.getNetworkName(), "video", placement, "ready=" + isAdEffective);
                }
                if (isAdEffective) {
                    effectiveAds.add(abstractVideoAd);
                }
            }
        }
        // Banners are added on isAdReady alone, with no age limit, matching hasBanner.
        if ("banner".equals(adType)) {
            for (Map.Entry<String, AbstractBannerAd> entry : bannerAds.entrySet()) {
                AbstractBannerAd abstractBannerAd = entry.getValue();
                boolean isAdReady = abstractBannerAd.isAdReady();
                if (TextUtils.isEmpty(abstractBannerAd.getLayerName())) {
                    if (Logger.isDebug()) {
                        Logger.logAd("AdManager", "getEffectiveAdList", abstractBannerAd.getNetworkName(), "banner", placement + " layerName = " + abstractBannerAd.getLayerName(), "ready=" + isAdReady);
                    }
                } else if (Logger.isDebug()) {
                    Logger.logAd("AdManager", "getEffectiveAdList", abstractBannerAd.getNetworkName(), "banner", placement, "ready=" + isAdReady);
                }
                if (isAdReady) {
                    if (Logger.isDebug()) {
                        Logger.logAd("AdManager", "getEffectiveAdList", abstractBannerAd.getNetworkName(), "banner", placement, "----------------- ready=" + isAdReady);
                    }
                    effectiveAds.add(abstractBannerAd);
                }
            }
        }
        // Returns a new list on every call; it is empty when nothing qualifies and never null.
        return effectiveAds;
    }

    /**
     * Holder idiom: the instance is built only when getInstance first touches this class, not when
     * AdManager2 itself is loaded.
     */
    private static class InstanceHolder {
        private static final AdManager2 instance = new AdManager2();
    }

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private AdManager2() {
    }
}
