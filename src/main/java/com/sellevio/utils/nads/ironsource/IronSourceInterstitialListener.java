/*
 * Receives ironSource demand-only interstitial events and forwards each one to the framework
 * adapter that owns the ad. Every callback maps the instance id to ad data with
 * IronSourceManager.getAdData using type "interstitial". It then asks AdManager for the cached
 * adapter of that ad and does nothing when no adapter comes back. Ready, load-failed and
 * show-failed events clear the adapter's adLoaded flag before reporting. Opened, closed, shown and
 * clicked events only forward.
 */
package com.sellevio.utils.nads.ironsource;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.AdAdapter;

final class IronSourceInterstitialListener implements ISDemandOnlyInterstitialListener{
    @Override
    public void onInterstitialAdReady(String instanceId) {
        // An empty or unknown instance id gives null ad data, and that null is still passed to
        // getCachedAdapter.
        AdBase ad = IronSourceManager.getAdData("interstitial", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        if (adAdapter != null){
            // adLoaded is cleared even on success, as the other terminal load events here also do.
            adAdapter.adLoaded = false;
            adAdapter.callback.onLoaded(ad);
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
        AdBase ad = IronSourceManager.getAdData("interstitial", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        if (adAdapter != null){
            adAdapter.adLoaded = false;
            // The reason is built as code + "_" + message from the SDK error. For example, code 7
            // with message "timeout" gives "7_timeout". A null error gets fixed text instead.
            if (ironSourceError != null)
                adAdapter.callback.onFailed(ad, ironSourceError.getErrorCode() +"_"+ ironSourceError.getErrorMessage(), null);
            else
                adAdapter.callback.onFailed(ad, "ironSource load error!", null);
        }
    }

    @Override
    public void onInterstitialAdOpened(String instanceId) {
        AdBase ad = IronSourceManager.getAdData("interstitial", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        // Opened and show-succeeded are separate SDK events, reported as a view and a show (the
        // show is counted once, on show-succeeded).
        if (adAdapter != null)
            adAdapter.callback.notifyView(ad);
    }

    @Override
    public void onInterstitialAdClosed(String instanceId) {
        AdBase ad = IronSourceManager.getAdData("interstitial", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        // Closing only forwards; adLoaded is left unchanged.
        if (adAdapter != null)
            adAdapter.callback.onClosed(ad);
    }

    @Override
    public void onInterstitialAdShowSucceeded(String instanceId) {
        AdBase ad = IronSourceManager.getAdData("interstitial", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        // Paired with onInterstitialAdOpened, which reports only a view.
        if (adAdapter != null)
            adAdapter.callback.onShown(ad);
    }

    @Override
    public void onInterstitialAdShowFailed(String instanceId, IronSourceError ironSourceError) {
        AdBase ad = IronSourceManager.getAdData("interstitial", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        if (adAdapter != null){
            // A show failure also clears adLoaded. Its reason uses the same code_message format as
            // a load failure, with its own fallback text.
            adAdapter.adLoaded = false;
            if (ironSourceError != null)
                adAdapter.callback.onFailed(ad, ironSourceError.getErrorCode() + "_" + ironSourceError.getErrorMessage(), null);
            else
                adAdapter.callback.onFailed(ad, "ironSource interstitial show error!", null);
        }
    }

    @Override
    public void onInterstitialAdClicked(String instanceId) {
        AdBase ad = IronSourceManager.getAdData("interstitial", instanceId);
        AdAdapter adAdapter = AdManager.getInstance().getCachedAdapter(ad);
        // A click is forwarded only when the ad data maps back to a cached adapter.
        if (adAdapter != null)
            adAdapter.callback.onClicked(ad);
    }
}
