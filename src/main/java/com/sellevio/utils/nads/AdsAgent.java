/*
 * Static facade that passes the game's lifecycle events and ad requests on to the AdManager
 * singleton and keeps two flags of its own. Between onResume and onPause a HomeKeyWatcher is
 * registered, and its InterstitialReadyListener sets pendingSwitchIn. The next onResume uses that
 * flag to show a "switchin" interstitial, and onActivityStart clears it. In showInterstitial a
 * ctrlMode 1 call and a later ctrlMode 2 call share interstitialShown: the first records whether
 * it handled the show, and the second either skips on that record or shows after a configured
 * delay. The show itself runs later as a ShowInterstitialTask posted on GdprManager.handler.
 */
package com.sellevio.utils.nads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.sellevio.utils.AdListener;
import com.sellevio.utils.ads.HomeKeyWatcher;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdType;
import com.sellevio.utils.ads.adapter.SdkPresenceChecker;
import com.sellevio.utils.ads.sdk.VersionChecker;
import com.sellevio.utils.nads.adapter.AdAdapter;
import com.sellevio.utils.nads.facebook.FacebookBannerAd;
import com.sellevio.utils.nads.fbidding.FbiddingBanner;
import com.sellevio.utils.nads.unity.UnityAdsManager;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.manager.BannerAdManager;
import com.sellevio.utils.nads.manager.InterstitialManager;
import com.sellevio.utils.nads.model.AdDelayConfig;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.GdprManager;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;

import java.util.ArrayList;

public class AdsAgent {

    /**
     * Replaced by a new watcher on each onResume and unregistered, with its listener cleared, in
     * onPause; it is null until the first onResume.
     */
    private static HomeKeyWatcher interstitialAd;


    /**
     * 前置展示(ctrlMode 1)是否已处理本次插屏, 后置展示(ctrlMode 2)据此跳过
     */
    private static boolean interstitialShown = false;


    /**
     * Written by InterstitialReadyListener on a home-key press, read and cleared by onResume, and
     * cleared by onActivityStart; it is package-private so the listener can set it.
     */
    static boolean pendingSwitchIn = false;

    /**
     * 初始化对象
     *
     * @param ctx
     */
    public static void init(Context ctx) {
        // Exceptions from config setup or the version check are logged, not thrown; a failure in
        // initAdConfig also skips checkAdVersions.
        try {
            AdManager.getInstance().initAdConfig();

            checkAdVersions();
        } catch (Exception ex) {
            Logger.error(ex);
        }
    }

    /**
     * 在当前游戏的 {@link Activity} 启动时被调用。
     *
     * @param activity 游戏对应的 Activity
     */
    public static void onActivityStart(Activity activity) {
        AdManager.getInstance().onCreate(activity);

        // Drops any home-key press recorded before this start, so the following onResume does not
        // show a switchin interstitial.
        pendingSwitchIn = false;
    }

    /**
     * 用来响应 {@link Activity#onResume()} 回调方法。
     *
     * @param activity 游戏对应的 Activity ，用来响应 {@link Activity#onResume()} 回调方法 。
     */
    public static void onResume(Activity activity) {
        try {
            AdManager.getInstance().onResume(activity);

            interstitialAd = new HomeKeyWatcher(activity);
            interstitialAd.setListener(new InterstitialReadyListener());
            interstitialAd.register();

            // 从后台切回且开关打开时, 展示 switchin 插屏
            boolean canSwitchIn = AdManager.getInstance().adCallback != null ? !AdManager.getInstance().adCallback.isEmpty() : true;
            // The show needs three things: adCallback is null or empty, switchInEnabled is on, and
            // a home-key press was recorded since the last resume or start.
            if (canSwitchIn && AdConfig3.switchInEnabled && pendingSwitchIn) {
                // Cleared before the show, so a later resume without a new home-key press does not
                // repeat it.
                pendingSwitchIn = false;
                // If ConditionMatcher.matches returns true the show is skipped, and because the
                // flag is already cleared it is not retried on the next resume.
                if (!ConditionMatcher.matches("interstitial", "switchin", null)) {
                    if (Logger.isEnabled()) {
                        Logger.log("NGAdsAdsAgent", "onResume", null, "interstitial", "switchin",
                                "interstitial page==>switch action==>show");
                    }
                    AdsAgent.cacheInterstitial("switchin");
                }
            }
        } catch (Exception e) {
            // A failure in watcher setup or in the switchin path is logged, and the steps after
            // the failing one are skipped for this resume.
            Logger.error("AdsAgent onResume error==>", e);
        }
    }

    /**
     * 用来响应 {@link Activity#onPause()} 回调方法。
     *
     * @param activity 游戏对应的 Activity ，用来响应 {@link Activity#onPause()} 回调方法 。
     */
    public static void onPause(Activity activity) {
        AdManager.getInstance().onPause(activity);

        // Before the first onResume the field is null and only the AdManager call runs; afterwards
        // the old watcher stays in the field until the next onResume replaces it.
        if (interstitialAd != null) {
            interstitialAd.setListener(null);
            interstitialAd.unregister();
        }
    }

    /**
     * 用来响应 {@link Activity#onDestroy()} 回调方法。
     *
     * @param activity activity 游戏对应的 Activity ，用来响应 {@link Activity#onDestroy()} 回调方法 。
     */
    public static void onDestroy(Activity activity) {
        AdManager.getInstance().onDestroy(activity);
    }

    /**
     * 提前缓存所有的广告, 开始调用广告的加载和初始化.
     *
     * @param activity
     */
    public static void preload(Context activity) {
        AdManager.getInstance().init();
    }

    /**
     * banner 广告是否已就绪, page 未使用
     */
    public static boolean isAvailable(String page) {
        return BannerAdManager.getInstance().isReady();
    }

    /**
     * stop时候调用
     *
     * @param mainActivity
     */
    public static void onStop(Activity mainActivity) {
        AdManager.getInstance().onStop(mainActivity);
    }

    //region banner
    public static void showBannerAd(Activity activity, int position) {
        AdManager.getInstance().showBanner(activity, position);
    }

    public static void showBanner(Activity activity, int posX, int posY, int width, int height, String page) {
        AdManager.getInstance().showNative(activity, posX, posY, width, height, page);
    }

    /**
     * 隐藏广告
     *
     * @param activity
     */
    public static void release(Activity activity) {
        AdManager.getInstance().hideBanner();
    }

    //endregion

    //region interstitial
    public static boolean hasCachedInterstitial(String page) {
        return AdManager.getInstance().hasInterstitial(page);
    }

    /**
     * 展示插屏
     *
     * @param page
     */
    public static void cacheInterstitial(String page) {
        AdManager.getInstance().showInterstitial(page);
    }

    public static void preloadAds() {
        AdManager.getInstance().closeInterstitial();
    }

    /**
     * 显示插屏
     */
    public static void showInterstitial(boolean isLastAds, int ctrlMode, int delay, String page, int entry) {
        if (Logger.isEnabled()) {
            Logger.log("NGAdsAgent", "showInterstitial", null, "interstitial", page,
                    "intersitital isgap=" + isLastAds + ",startpos=" + ctrlMode + ",page=" + page);
        }

        // The adapter already ready for this page; the mode decision and the delayed task both use
        // this one instance.
        AdAdapter adapter = AdManager.getInstance().getReadyAdapter("interstitial", page);


        //当前没有可用 adapter 时请求缓存
        if (adapter == null) {
            if (Logger.isEnabled()) {
                Logger.debug("NGAdsAgent_show interstitial_Before_After_adAdapter is null!! Try cache!");
            }
            // With nothing ready, a cache request is made and the call ends without changing
            // interstitialShown, so a following ctrlMode 2 call sees the value left by earlier
            // calls.
            AdManager.getInstance().requestCache("interstitial", "no ad");
            return;
        }

        // Without a delay config every mode shows at once.
        AdDelayConfig adConfig = AdConfig2.getInstance().getDelayConfig();
        if (adConfig != null) {
            switch (ctrlMode) {
                case 1:

                    // When limited, nothing is shown, but the flag is set true so the matching
                    // ctrlMode 2 call also skips. Otherwise rollWeight decides, keyed by the ad's
                    // name or "default" when the adapter has no ad; false leaves the flag false so
                    // the ctrlMode 2 call may show.
                    boolean limited = AdManager.getInstance().isInterstitialLimited(page, isLastAds);
                    if (limited) {
                        interstitialShown = true;
                        return;
                    } else if (!adConfig.rollWeight(adapter.getAd() != null ? adapter.getAd().name : "default")) {
                        interstitialShown = false;
                        return;
                    }
                    interstitialShown = true;
                    // A ctrlMode 1 show ignores the caller's delay.
                    delay = 0;

                    break;

                case 2:

                    // Consumes the flag: if the ctrlMode 1 call handled this interstitial (shown
                    // or limited), nothing is shown here and the flag is reset for the next pair.
                    if (interstitialShown) {
                        interstitialShown = false;
                        return;
                    } else {
                        // 走延时，取当前插屏所对应的延时时长
                        interstitialShown = false;
                        // Example: the caller passes 500; a config result of -1 keeps 500, and a
                        // result of 2000 replaces it.
                        int _tmp = adConfig.getDelayTime(adapter.getAd() != null ? adapter.getAd().name : "default");
                        if (_tmp != -1) {
                            //当没有对应插屏的延时时长时，使用默认的延时时长，否则使用对应插屏的延时时间
                            delay = _tmp;
                        }
                        if (Logger.isEnabled()) {
                            Logger.debug("NGAdsAgent_showInterstitial_After_delayTime: " + delay);
                        }
                    }
                    break;

                // Any other ctrlMode shows at once and leaves interstitialShown unchanged.
                default:
                    delay = 0;
                    break;
            }
        } else {
            delay = 0;
        }
        // postDelayed takes milliseconds; even a delay of 0 runs the show later on the handler's
        // thread, not inside this call.
        GdprManager.handler.postDelayed(new ShowInterstitialTask(adapter, page),delay);
    }


    /**
     *  通知插屏管理器 page 对应的事件
     *  @param page
     */
    public static void notifyInterstitialEvent(String page) {
        try {
            InterstitialManager.getInstance().notifyEvent(page);
        }catch (Exception ex) {
            Logger.error("AdsAgent showInterstitial error! with adListener", ex);
        }
    }


    /**
     * 插屏是否就绪, 未就绪时检查插屏和视频缓存
     * @param page
     * @return
     */
    public static boolean tryShowInterstitial(String page) {
        // The return value is InterstitialManager's answer alone; when it is false,
        // hasCachedInterstitial and isAdLoaded are still called for the page, but their results
        // are discarded.
        boolean ready = InterstitialManager.getInstance().isReady(page);
        if (!ready) {
            hasCachedInterstitial(page);
            isAdLoaded(page);
        }
        return ready;
    }

    public static boolean isAdLoaded(String page) {
        return AdManager.getInstance().hasVideo(page);
    }

    public static void closeAd(String page) {
        AdManager.getInstance().showVideo(page, true);
    }

    /**
     * 当前广告是否展示
     *
     * @param position
     */
    public static boolean isAdVisible(String position) {
        return AdManager.getInstance().hasNative(position);
    }

    /**
     * 展示广告
     *
     * @param parent
     * @param position
     * @param page
     */
    public static void showNativeAd(ViewGroup parent, int position, String page) {
        AdManager.getInstance().showNativeInGroup(parent, position, page);
    }

    /**
     * 隐藏广告
     */
    public static void hideBanner() {
        AdManager.getInstance().hideNative();
    }

    //endregion

    /**
     * 设置广告事件监听
     *
     * @param listener
     */
    public static void setAdListener(AdListener listener) {
        AdManager.getInstance().setListener(listener);
    }

    public static int getInterstitialDelay(String position) {
        return AdConfig2.getInstance().getCtrlMode(position);
    }

    public static void destroyAds() {
        AdManager.getInstance().resetAll();
    }

    /**
     * 检查各广告 SDK 的版本
     */
    private static void checkAdVersions() {
        // Runs only when versionCheckEnabled is set, and each check only for an SDK that
        // SdkPresenceChecker reports present. The first two checks read a version constant by
        // class and field name through VersionChecker; the last reads a value from Config.
        if (AdConfig3.versionCheckEnabled) {
            if (SdkPresenceChecker.isPresent("facebook")) {
                VersionChecker.checkVersion("com.facebook.ads.BuildConfig", "VERSION_NAME", "5.0.1", "facebook");
            }
            if (SdkPresenceChecker.isPresent("unityads")) {
                VersionChecker.checkVersion("com.unity3d.ads.BuildConfig", "VERSION_NAME", "3.0.0", "unityads");
            }
            if (SdkPresenceChecker.isPresent("vungle")) {
                VersionChecker.checkVersion("6.3.17", "6.3.17", "vungle");
            }
            if (SdkPresenceChecker.isPresent("admob")) {
                VersionChecker.checkVersion(String.valueOf(Config.getValue("com.google.android.gms.version")), "12451000", "admob");
            }
        }
    }

    public static void setAppKey(@NonNull String appKey) {
        // The Unity Ads game id, which UnityAdsManager reads (the ad config sets it too).
        AdConfig2.getInstance().unityAdsGameId = appKey;
    }

    public static void setAppSecret(@NonNull String appSecret) {
        UnityAdsManager.appSecret = appSecret;
    }

    /**
     * 重新加载Facebook的banner
     */
    public static void reloadFacebookBanners() {
        try {
            // Walks the banner entries in the ad config and reloads the cached adapter of each
            // entry named by one of the two keys below. Entries without a cached adapter are
            // skipped, and nothing runs unless the first key's SDK is present.
            if (SdkPresenceChecker.isPresent("facebook")) {
                ArrayList<CachedAd> banners = AdConfig2.getInstance().adsByType.get(AdType.TYPE_BANNER_HASH);
                if (banners != null) {
                    for (CachedAd ad : banners) {
                        if ("facebook".equals(ad.name)) {
                            // The cast relies on createBannerAdapter mapping this key to
                            // FacebookBannerAd; the second key likewise maps to FbiddingBanner.
                            AdAdapter adapter = AdManager.getInstance().getCachedAdapter(ad);
                            if (adapter != null) {
                                ((FacebookBannerAd) adapter).reload();
                            }
                        }else if ("fbidding".equals(ad.name)) {
                            AdAdapter _tmpAdapter = AdManager.getInstance().getCachedAdapter(ad);
                            if (_tmpAdapter != null) {
                                ((FbiddingBanner) _tmpAdapter).reloadAd();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
            // Any exception ends the loop, so banners after the failing one are not reloaded; the
            // exception is only printed.
            ignore.printStackTrace();
        }
    }

}
