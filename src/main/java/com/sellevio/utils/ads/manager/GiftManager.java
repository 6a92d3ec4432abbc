/*
 * Singleton that backs a gift button with whichever full-screen ad is available. hasGift reports
 * whether a video or an interstitial can be shown for the button. consumeGift shows one, choosing
 * the order from AdStrategy's random ad type and counting each show in AdStrategy.adShowCount.
 */
package com.sellevio.utils.ads.manager;

import com.sellevio.utils.common.AppUtils;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdStrategy;

/**
 * 礼物广告管理类
 */
public final class GiftManager {
    private GiftManager() {

    }

    private static class InstanceHolder {
        private static final GiftManager INSTANCE = new GiftManager();
    }

    /**
     * 获取GiftManager单例
     */
    public static GiftManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 检查指定广告位点的礼物广告是否已准备好
     */
    public boolean hasGift(String button) {
        boolean flag = false;
        try {
            if (AppUtils.isReady() && !ConditionMatcher.matches("gift", button, null)) {
                // When a limited ad type is set (not -1), either a ready video or a ready
                // interstitial is enough; otherwise each type must also be enabled in AdStrategy.
                if (AdStrategy.getInstance().getLimitedAdType() != -1
                        && (VideoManager.getInstance().hasVideo(button) || InterstitialManager
                                .getInstance().hasInterstitial(button))) {
                    flag = true;
                } else if (AdStrategy.getInstance().isAdTypeEnabled("video")
                        && VideoManager.getInstance().hasVideo(button)) {
                    flag = true;
                } else if (AdStrategy.getInstance().isAdTypeEnabled("interstitial")
                        && InterstitialManager.getInstance().hasInterstitial(button)) {
                    flag = true;
                }
            }
        } catch (Exception e) {
            Logger.error("hasGift e", e);
        }
        return flag;
    }

    /**
     * 点击礼物按钮，消耗掉本次展示的礼物广告.
     */
    public void consumeGift(String button) {
        // A value of 0 tries video first and falls back to an enabled interstitial. A value of 1
        // tries interstitial first and falls back to an enabled video. Any other value shows
        // nothing.
        int count = AdStrategy.getInstance().getRandomAdType();
        if (count == 0) {
            if (VideoManager.getInstance().hasVideo(button)) {
                VideoManager.getInstance().showVideo(button);
                AdStrategy.getInstance().adShowCount++;
            } else if (AdStrategy.getInstance().isAdTypeEnabled(
                    "interstitial")
                    && InterstitialManager.getInstance().hasInterstitial(button)) {
                // The count is raised after this call whether or not showInterstitialGift then
                // passes its own level and gap checks.
                InterstitialManager.getInstance().showInterstitialGift(button);
                AdStrategy.getInstance().adShowCount++;
            }
        } else if (count == 1) {
            if (InterstitialManager.getInstance().hasInterstitial(button)) {
                InterstitialManager.getInstance().showInterstitialGift(button);
                AdStrategy.getInstance().adShowCount++;
            } else if (AdStrategy.getInstance().isAdTypeEnabled("video")
                    && VideoManager.getInstance().hasVideo(button)) {
                VideoManager.getInstance().showVideo(button);
                AdStrategy.getInstance().adShowCount++;
            }
        }
    }
}
