/*
 * Singleton that decides when and which interstitial to show, building on the level and gap checks
 * of AdPolicyManager. showInterstitial picks and shows in one call. scheduleInterstitial splits
 * the work into a select call (stage 1) and a show call (stage 2) that share currentAd,
 * currentAdapter and showPending. showInterstitialGift serves gift buttons. An ad comes from
 * AdStrategy or, in mode 2, is built as the fineadboost entry; it is then looked up by name in
 * AdManager2.interstitialAds, and the matched adapter is shown directly or posted to
 * GdprManager.handler.
 */
package com.sellevio.utils.ads.manager;

import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.AdManager2;
import com.sellevio.utils.ads.AdsAgent;
import com.sellevio.utils.ads.adapter.AbstractInterstitialAd;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.fineadboost.InterstitialAd2;
import com.sellevio.utils.ads.model.AdInfo;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.plugin.GdprManager;

/**
 * 插页广告管理类。
 */
public final class InterstitialManager extends AdPolicyManager {
    /**
     * 0 means never shown; checkGap replaces it with Config.appStartTime.
     */
    public long lastShowTime = 0;
    /**
     * Ad chosen by the latest select step, kept across calls so that stage 2 of
     * scheduleInterstitial can use the ad stage 1 picked.
     */
    private AdInfo currentAd;
    public AbstractInterstitialAd currentAdapter = null;
    /**
     * Set when a check holds the ad back or when stage 1 has picked an ad; stage 2 clears it and
     * returns without showing while it is set.
     */
    private boolean showPending;
    public boolean pendingLoad;

    private InterstitialManager() {

    }

    private static class InstanceHolder {
        private static final InterstitialManager INSTANCE = new InterstitialManager();
    }

    /**
     * 获取插页广告管理类实例。
     */
    public static InterstitialManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 显示插页广告。
     *
     * @param button   广告位点。
     * @param showMode 显示模式 0、1 按广告策略取广告，2 优先使用 fineadboost 广告。
     */
    public void showInterstitial(final String button, int showMode) {
        // Order matters here. The switchin page skips both checks, and because || stops early,
        // checkGap runs, and may reset counts, only when checkLevels returned true. Each
        // checkLevels call advances the show count.
        if ("switchin".equals(button) || !checkLevels("interstitial", button) || !checkGap("interstitial", button)) {
            if (!AdsAgent.isAdBlocked("interstitial", button)) {
                // A showMode other than 0, 1 or 2 keeps the ad from the previous call.
                switch (showMode) {
                    case 0:
                        currentAd = AdStrategy.getInstance().getAdData("interstitial", button, true);
                        break;
                    case 1:
                        currentAd = AdStrategy.getInstance().getAdData("interstitial", button, false);
                        break;
                    case 2:
                        // When self ads are enabled, a synthetic AdInfo named fineadboost serves
                        // as the key into AdManager2.interstitialAds.
                        if (AppConfig.getInstance().isSelfAdEnabled("interstitial", button)) {
                            currentAd = new AdInfo();
                            currentAd.type = "interstitial";
                            currentAd.name = "fineadboost";
                            currentAd.page = button;
                        } else {
                            currentAd = AdStrategy.getInstance().getAdData("interstitial", button, false);
                        }
                        break;
                }
                if (currentAd != null) {
                    currentAdapter = AdManager2.interstitialAds.get(currentAd.name);
                    if (currentAdapter != null) {
                        // After the lookup, the name is replaced by the adapter's provider name,
                        // so logs and delay lookups use that name.
                        currentAd.name = currentAdapter.getProviderName();
                        if (Logger.isEnabled())
                            Logger.log("InterstitialManager", "showInterstitial", currentAd.name, currentAd.type, null, "==>will show!");
                        try {
                            // InterstitialAd2 is shown on the calling thread. Other adapters are
                            // posted to GdprManager.handler.
                            if (currentAdapter instanceof InterstitialAd2) {
                                currentAdapter.showAd(button);
                            } else {
                                GdprManager.handler.post(new InterstitialShowTask(this, button));
                            }
                        } catch (Exception e) {
                            Logger.error("showInterstitial e", e);
                        }
                    }
                }
            }
        } else {
            // Nothing is shown; the flag records that the checks held the ad back.
            showPending = true;
        }
    }

    /**
     * 显示插屏广告，无额外延时。
     *
     * @param zeroDelay   为 true 时同时检查层级与时间间隔，否则只检查层级。
     * @param shareMode   调用阶段：1 选取广告，2 展示广告。
     * @param posName     广告位点。
     * @param showPosMode 显示模式 0、1 按广告策略取广告，2 优先使用 fineadboost 广告。
     */
    public void showInterstitialWithGap(boolean zeroDelay, int shareMode, String posName, int showPosMode) {
        // Same as scheduleInterstitial with a fallback delay of 0 ms.
        scheduleInterstitial(zeroDelay, shareMode, 0, posName, showPosMode);
    }

    /**
     * 分阶段显示插屏广告：阶段 1 按层级与间隔控制选取广告，阶段 2 按延时配置延后展示。
     *
     * @param zeroDelay   为 true 时同时检查层级与时间间隔，否则只检查层级。
     * @param shareMode   调用阶段：1 选取广告，2 展示广告。
     * @param delay       延时配置缺失时使用的延时（毫秒）。
     * @param button      广告位点。
     * @param showPosMode 显示模式 0、1 按广告策略取广告，2 优先使用 fineadboost 广告。
     */
    public void scheduleInterstitial(boolean zeroDelay, int shareMode, int delay, String button, int showPosMode) {
        int millis = 0;
        if (Logger.isEnabled())
            Logger.log("InterstitialManager", "showInterstitial", null, "interstitial", button, "intersitital isgap=" + zeroDelay
                    + ",startpos=" + shareMode
                    + ",page=" + button
                    + ",type=" + showPosMode);
        if (!AdsAgent.isAdBlocked("interstitial", button)) {
            // With no delayConfig, neither stage runs and control goes straight to the show step
            // below with no delay, using whatever currentAd and currentAdapter already hold.
            if (AdStrategy.getInstance().delayConfig != null) {
                if (shareMode == 1) {
                    // zeroDelay decides whether the gap is also checked. With it set, both checks
                    // must hold the ad back to stop here, because checkGap only runs when
                    // checkLevels returned true.
                    if (zeroDelay) {
                        if (checkLevels("interstitial", button)
                                && checkGap("interstitial", button)) {
                            showPending = true;
                            return;
                        }
                    } else {
                        if (checkLevels("interstitial", button)) {
                            showPending = true;
                            return;
                        }
                    }
                    switch (showPosMode) {
                        case 0:
                            currentAd = AdStrategy.getInstance().getAdData("interstitial", button, true);
                            break;
                        case 1:
                            currentAd = AdStrategy.getInstance().getAdData("interstitial", button, false);
                            break;
                        case 2:
                            if (AppConfig.getInstance().isSelfAdEnabled("interstitial", button)) {
                                currentAd = new AdInfo();
                                currentAd.type = "interstitial";
                                currentAd.name = "fineadboost";
                                currentAd.page = button;
                            } else {
                                currentAd = AdStrategy.getInstance().getAdData("interstitial", button, false);
                            }
                            break;
                    }
                    if (currentAd != null) {
                        currentAdapter = AdManager2.interstitialAds
                                .get(currentAd.name);
                        if (currentAdapter != null)
                            currentAd.name = currentAdapter.getProviderName();
                        // delayConfig can veto the chosen provider; a veto clears the flag and
                        // returns before the show step.
                        if (!AdStrategy.getInstance().delayConfig
                                .canShow(currentAd.name)) {
                            showPending = false;
                            return;
                        }
                        // After setting the flag, stage 1 still falls through to the show step
                        // with a delay of 0 ms. A following stage 2 then finds the flag set,
                        // clears it and returns.
                        showPending = true;
                    }
                } else if (shareMode == 2
                        && currentAd != null) {
                    if (showPending) {
                        showPending = false;
                        return;
                    }
                    showPending = false;
                    // Per-provider delay in ms. A value of -1 means none is configured and the
                    // caller's delay is used, so -1 with delay 500 posts after 500 ms.
                    millis = AdStrategy.getInstance().delayConfig
                            .getDelayTime(currentAd.name);
                    if (millis == -1)
                        millis = delay;
                }
            }
            if (Logger.isEnabled())
                Logger.log("InterstitialManager", "showInterstitial", null, "interstitial", button, "interstitial page=" + button
                        + ",delayMill=" + delay
                        + ",delayTime=" + millis
                        + ",startpos=" + shareMode
                        + ",type=" + showPosMode);
            // The task is posted only when the adapter reports itself ready; otherwise the call
            // ends without showing.
            if (currentAd != null && currentAdapter != null) {
                if (currentAdapter.isAdReady()) {
                    if (Logger.isEnabled())
                        Logger.log("InterstitialManager", "showInterstitial", currentAd.name, currentAd.type, button, "==>will show!");
                    GdprManager.handler.postDelayed(new InterstitialShowTask(this, button), millis);
                }
            }
        }
    }

    /**
     * 显示礼物插屏广告。
     *
     * @param button    广告位点。
     */
    public void showInterstitialGift(String button) {
        // Shown when the page is not blocked and either check allows it; as in showInterstitial,
        // checkGap runs only when checkLevels returns true.
        if (!AdsAgent.isAdBlocked("interstitial",
                button)
                && (!checkLevels("interstitial", button) || !checkGap("interstitial", button))) {
            AdInfo ai = AdStrategy.getInstance().getAdData("interstitial", button, true);
            if (ai != null) {
                currentAdapter = AdManager2.interstitialAds.get(ai.name);
                // When the matched adapter is InterstitialAd2 and ConditionMatcher is not enabled,
                // the gift goes to fineAdBoost's own interstitial instead of the adapter, and
                // onAdShow is not fired here.
                if (currentAdapter != null && currentAdapter instanceof InterstitialAd2 && !ConditionMatcher.isEnabled()) {
                    if (Logger.isEnabled())
                        Logger.log("InterstitialManager", "showInterstitialGift", ai.name, ai.type, button, "interstitial gift ctrl");
                    if (AdManager2.fineAdBoost != null) {
                        AdManager2.fineAdBoost.show("interstitial");
                    }
                } else {
                    if (currentAdapter != null) {
                        ai.name = currentAdapter.getProviderName();
                        // Listeners hear about the show, under the provider name, before the task
                        // is posted.
                        AdsAgent.adListenerHolder.onAdShow(ai);
                        try {
                            GdprManager.handler.post(new InterstitialShowTask(this, button));
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * 检查指定广告位点的插屏广告是否已准备好。
     *
     * @param button 广告位点。
     */
    public boolean hasInterstitial(final String button) {
        boolean flag = false;
        try {
            if (!AdsAgent.isAdBlocked("interstitial", button)) {
                // Readiness comes from AdManager2; a blocked page or any exception gives false.
                flag = AdManager2.getInstance().hasInterstitial(button);
            }
        } catch (Exception e) {
            Logger.error("hasInterstitial e", e);
        }
        return flag;
    }

    /**
     * 释放广告适配器
     */
    public void releaseAdapter() {
        try {
            if (currentAdapter != null) {
                // The adapter is destroyed against the current GdprManager activity and dropped,
                // so a later show must look it up again.
                currentAdapter.destroy(GdprManager.activity);
                currentAdapter = null;
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

}
