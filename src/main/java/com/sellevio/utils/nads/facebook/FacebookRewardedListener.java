/*
 * Translates Facebook rewarded video SDK events into calls on FacebookRewarded's callback, using
 * the adapter's ad model. It keeps the adapter's loading flag in step, so isReady reflects whether
 * an unshown video is loaded.
 */
package com.sellevio.utils.nads.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

class FacebookRewardedListener implements RewardedVideoAdListener {
    final FacebookRewarded owner;

    FacebookRewardedListener(FacebookRewarded rewarded) {
        this.owner = rewarded;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.owner.loading = true;
        this.owner.adLoaded = false;

        this.owner.callback.onLoaded(this.owner.ad);

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        this.owner.loading = false;
        this.owner.adLoaded = false;
        this.owner.callback.onFailed(this.owner.ad, String.valueOf(adError.getErrorCode()), null);
    }

    @Override
    public void onAdClicked(Ad ad) {
        this.owner.callback.onClicked(this.owner.ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        this.owner.callback.onImpression(this.owner.ad);
        // Clearing loading on impression keeps isReady false once playback has been counted.
        this.owner.loading = false;
    }

    @Override
    public void onRewardedVideoCompleted() {
        // onRewarded is sent for every completion; onRewardVerified follows only when the
        // adapter's autoPlay flag is set.
        this.owner.callback.onRewarded(this.owner.ad);
        if (this.owner.autoPlay) {
            this.owner.callback.onRewardVerified(this.owner.ad);
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        this.owner.callback.onClosed(this.owner.ad);
    }
}
