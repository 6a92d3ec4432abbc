package com.sellevio.utils.ads;

import com.sellevio.utils.adboost.AdActivity;
import com.sellevio.utils.adboost.InterstitialAd;
import com.sellevio.utils.adboost.SelfAgent;
import com.sellevio.utils.adboost.AdBoostConfig;
import com.sellevio.utils.adboost.util.AdClickHandler;

public class AdManager {

    /**
     * Holder is loaded only on the first getInstance call, so the JVM creates the single instance
     * lazily and thread-safely without locking.
     */
    private static class Holder {
        private static final AdManager instance = new AdManager();
    }

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private AdManager() {

    }

    public static AdManager getInstance() {
        return Holder.instance;
    }

    /**
     * 是否有可用的广告
     *
     * @return true：有，false：无
     */
    public boolean hasOffer() {
        return SelfAgent.hasOffer();
    }

    /**
     * 统计广告事件
     *
     * @param eid 事件id
     */
    public void trackEvent(String eid) {
        AdClickHandler.track(eid);
    }

    /**
     * 判断广告开关是否打开
     *
     * @return true：打开，false：关闭
     */
    public boolean isEnabled() {
        return AdBoostConfig.adEnabled;
    }

    /**
     * A house interstitial (or task interstitial) can be shown.
     */
    public boolean isReady() {
        return InterstitialAd.hasInterstitial(null);
    }

    /**
     * A house-ad screen is open.
     */
    public boolean isShowing() {
        return AdActivity.isShowing();
    }

    public boolean isEmpty() {
        return isShowing();
    }

    /**
     * The house ad of this type taken up at once (the same as trackEvent).
     */
    public void show(String type) {
        trackEvent(type);
    }
}
