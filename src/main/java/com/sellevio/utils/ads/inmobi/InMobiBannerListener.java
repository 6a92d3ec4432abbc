/*
 * Turns InMobi banner callbacks into state changes on the owning InMobiBannerAd and events on its
 * adapter listener. A successful load sets ready, so the next requestLoad returns true and show
 * hands the view out; a failed load clears ready and reports both no-fill and an error. Display,
 * dismissal, interaction and leaving the app clear loading, so requestLoad may start another load
 * afterwards.
 */
package com.sellevio.utils.ads.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.sellevio.utils.log.Logger;

import java.util.Map;

class InMobiBannerListener implements InMobiBanner.BannerAdListener {
    final InMobiBannerAd owner;

    InMobiBannerListener(InMobiBannerAd owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner banner) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onAdLoadSucceeded");
        }

        owner.ready = true;
        owner.loading = false;
        owner.listener.onAdLoadSucceeded(owner.adData);
    }

    @Override
    public void onAdLoadFailed(InMobiBanner banner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // Both flags are cleared so the next requestLoad builds a new banner; no-fill is reported
        // before the error, whose exception is null because only a status is available.
        owner.ready = false;
        owner.loading = false;
        String errorInfo = InMobiSdkManager.describeStatus(inMobiAdRequestStatus);

        owner.listener.onAdNoFound(owner.adData);
        owner.listener.onAdError(owner.adData, errorInfo, null);
        Logger.error("InMoBi banner onAdLoadFailed,error:" + errorInfo);
    }

    @Override
    public void onAdDisplayed(InMobiBanner banner) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onAdDisplayed");
        }

        // 成功显示后，允许重新走加载流程
        owner.loading = false;
    }

    @Override
    public void onAdDismissed(InMobiBanner banner) {
        // 关闭后，允许重新走加载流程
        owner.loading = false;

        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onAdDismissed");
        }
    }

    @Override
    public void onAdInteraction(InMobiBanner banner, Map<Object, Object> map) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onAdInteraction");
        }

        owner.loading = false;
    }

    @Override
    public void onUserLeftApplication(InMobiBanner banner) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onUserLeftApplication");
        }

        // The click is reported, then loading is cleared so the requestLoad below is not refused
        // and can build a replacement banner, unless one is already ready.
        owner.listener.onAdClicked(owner.adData);
        owner.loading = false;
        owner.requestLoad();
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner banner, Map<Object, Object> map) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onAdRewardActionCompleted");
        }
    }
}
