/*
 * Receives AdColony native view events for a NativeHolder. It stores the filled view on the holder
 * and keeps the owning adapter's loading and adLoaded flags in step before relaying fill, no-fill
 * and click to the adapter's callback.
 */
package com.sellevio.utils.nads.adcolony;

import com.adcolony.sdk.AdColonyNativeAdView;
import com.adcolony.sdk.AdColonyNativeAdViewListener;
import com.adcolony.sdk.AdColonyZone;

class NativeListener extends AdColonyNativeAdViewListener {

    final AdColonyNativeAd.NativeHolder holder;

    NativeListener(AdColonyNativeAd.NativeHolder holder) {
        this.holder = holder;
    }

    public void onRequestFilled(AdColonyNativeAdView adColonyBanner) {

        // Each fill replaces the stored view; the earlier one is not destroyed here.
        holder.adView = adColonyBanner;
        holder.owner.loading = true;
        holder.owner.adLoaded = false;
        holder.owner.callback.onLoaded(holder.adBase);
    }

    public void onRequestNotFilled(AdColonyZone adColonyZone) {
        super.onRequestNotFilled(adColonyZone);
        holder.owner.loading = false;
        holder.owner.adLoaded = false;
        holder.owner.callback.onLoadFailed(holder.adBase);
    }

    public void onClicked(AdColonyNativeAdView adColonyBanner) {
        super.onClicked(adColonyBanner);
        holder.owner.callback.onClick(holder.adBase);
    }

}
