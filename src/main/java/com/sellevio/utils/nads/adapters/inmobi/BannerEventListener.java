/*
 * Relays the SDK's banner callbacks to the owning InMobiBannerAd. It updates the two flags it
 * shares with that adapter and forwards results to the adapter's callback. On the adapter, loading
 * is what isReady and getView read as ready to show, and adLoaded is raised by onLoadStarted while
 * a request is in flight. Each load, display, dismissal or leave callback lowers adLoaded, and
 * only a successful load raises loading.
 */
package com.sellevio.utils.nads.adapters.inmobi;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.sellevio.utils.log.Logger;

import java.util.Map;

class BannerEventListener extends BannerAdEventListener {
    /**
     * The adapter whose fields this listener writes. The adapter creates this listener once in its
     * own constructor and attaches it to every banner view it builds.
     */
    final InMobiBannerAd owner;

    BannerEventListener(InMobiBannerAd adapter) {
        owner = adapter;
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onAdLoadSucceeded");
        }
        // Marks the banner ready for getView and ends the in-flight request before the caller is
        // told. A caller reacting to onLoadSuccess therefore already sees isReady true.
        owner.loading = true;
        owner.adLoaded = false;
        owner.callback.onLoadSuccess( owner.ad);
    }

    @Override
    public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
        // Failure clears both flags, so isReady stays false until a later load succeeds. The error
        // line below is logged whether or not debug logging is on.
        owner.loading = false;
        owner.adLoaded = false;
        String desc = InMobiSdkManager.describeStatus(inMobiAdRequestStatus);
        owner.callback.onLoadFail( owner.ad);
        Logger.error("InMoBi banner onAdLoadFailed,error:" + desc);
    }

    @Override
    public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        owner.callback.onAdClicked( owner.ad);
    }

    @Override
    public void onAdDisplayed(InMobiBanner inMobiBanner) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onAdDisplayed");
        }
        // Showing doesn't touch loading, because getView already cleared it when it handed out the
        // view.
        owner.adLoaded = false;
        owner.callback.onAdShown( owner.ad);
    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {
        owner.adLoaded = false;
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onAdDismissed");
        }
    }

    @Override
    public void onUserLeftApplication(InMobiBanner inMobiBanner) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onUserLeftApplication");
        }
        owner.adLoaded = false;
    }

    @Override
    public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onRewardsUnlocked");
        }
    }

    @Override
    public void onRequestPayloadCreated(byte[] bytes) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onRequestPayloadCreated");
        }
    }

    @Override
    public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
        if (Logger.isDebug()) {
            Logger.debug("InMoBi banner onRequestPayloadCreationFailed");
        }
    }
}
