/*
 * Receives AdColony interstitial events for an InterstitialHolder, updates the holder and its
 * owning adapter, then relays each event to the adapter's callback. It reaches the adapter only
 * through holder.owner.
 */
package com.sellevio.utils.nads.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

class InterstitialListener2 extends AdColonyInterstitialListener {

    final AdColonyInterstitialAd.InterstitialHolder holder;

    InterstitialListener2(AdColonyInterstitialAd.InterstitialHolder holder) {
        this.holder = holder;
    }

    public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        // Stored before the flags and onLoaded, so isReady already sees the fill inside the
        // callback.
        holder.interstitial = adColonyInterstitial;
        holder.owner.adLoaded = false;
        holder.owner.loading = true;
        holder.owner.callback.onLoaded(holder.adBase);

    }

    public void onRequestNotFilled(AdColonyZone adColonyZone) {
        super.onRequestNotFilled(adColonyZone);
        // A failed fill clears loading, so a previously stored interstitial no longer counts as
        // ready.
        holder.owner.loading = false;
        holder.owner.adLoaded = false;
        holder.owner.callback.onLoadFailed(holder.adBase);
    }

    public void onOpened(AdColonyInterstitial adColonyInterstitial) {
        super.onOpened(adColonyInterstitial);
        holder.owner.callback.onOpened(holder.adBase);
    }

    public void onClicked(AdColonyInterstitial adColonyInterstitial) {
        super.onClicked(adColonyInterstitial);
        holder.owner.callback.onClick(holder.adBase);

    }

    public void onClosed(AdColonyInterstitial adColonyInterstitial) {
        super.onClosed(adColonyInterstitial);
        // Clearing loading on close keeps the shown interstitial from being reported ready again.
        holder.owner.loading = false;
        holder.owner.callback.onClosed(holder.adBase);
    }
}
