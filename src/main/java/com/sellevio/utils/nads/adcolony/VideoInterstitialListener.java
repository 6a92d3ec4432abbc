/*
 * Relays AdColony interstitial events for a VideoHolder to the video adapter's callback, storing
 * the fill on the holder and keeping the adapter's loading and adLoaded flags current.
 */
package com.sellevio.utils.nads.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

class VideoInterstitialListener extends AdColonyInterstitialListener {

    final AdColonyRewardedVideoAd.VideoHolder holder;

    VideoInterstitialListener(AdColonyRewardedVideoAd.VideoHolder holder) {
        this.holder = holder;
    }

    public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        // The flags and the interstitial are set before onLoaded, so isReady returns true from
        // within that callback unless the fill has expired.
        holder.owner.adLoaded = false;
        holder.owner.loading = true;
        holder.interstitial = adColonyInterstitial;
        holder.owner.callback.onLoaded(holder.adBase);

    }

    public void onOpened(AdColonyInterstitial adColonyInterstitial) {
        holder.owner.callback.onOpened(holder.adBase);
    }

    public void onClosed(AdColonyInterstitial adColonyInterstitial) {

        // Closing clears loading, so the same interstitial is not ready again until a new fill.
        holder.owner.loading = false;
        holder.owner.callback.onClosed(holder.adBase);
    }

    public void onClicked(AdColonyInterstitial adColonyInterstitial) {
        holder.owner.callback.onClick(holder.adBase);

    }

    public void onRequestNotFilled(AdColonyZone adColonyZone) {
        holder.owner.loading = false;
        holder.owner.adLoaded = false;
        holder.owner.callback.onLoadFailed(holder.adBase);
    }
}
