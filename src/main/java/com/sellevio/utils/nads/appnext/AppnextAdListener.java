/*
 * Forwards each Appnext rewarded-video event to the owning AppnextRewardedAd's callback, always
 * passing the owner's ad model. Load success and load error both clear the owner's adLoaded flag
 * before notifying.
 */
package com.sellevio.utils.nads.appnext;

import com.sellevio.utils.ads.listener.AppnextListener;

class AppnextAdListener implements AppnextListener {

    final AppnextRewardedAd owner;

    AppnextAdListener(AppnextRewardedAd owner) {
        this.owner = owner;
    }

    @Override
    public void adLoaded(String id) {
        owner.adLoaded = false;
        owner.callback.onAdLoadSucceeded(owner.ad);
    }

    @Override
    public void adClicked() {
        owner.callback.onAdClicked(owner.ad);
    }

    @Override
    public void onAdClosed() {
        // A reward is reported on close only when the owner's autoPlay flag is set; onAdClosed
        // follows in either case.
        if (owner.autoPlay) {
            owner.callback.onRewarded(owner.ad);
        }

        owner.callback.onAdClosed(owner.ad);
    }

    @Override
    public void adOpened() {
        owner.callback.onAdShow(owner.ad);
    }

    @Override
    public void adError(String error) {
        owner.adLoaded = false;
        owner.callback.onAdError(owner.ad, error, null);
    }

    @Override
    public void videoEnded() {
        owner.callback.onVideoEnded(owner.ad);
    }
}
