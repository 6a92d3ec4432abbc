/*
 * Adapts the shared interstitial instance to the provider interface as a singleton. The first
 * loadAd binds that instance and attaches an InterstitialAdListener2, which forwards its events to
 * adListener. Readiness is not tracked in a flag here; it is asked of the interstitial class for
 * each page.
 */
package com.sellevio.utils.ads.fineadboost;

import com.sellevio.utils.adboost.InterstitialAd;
import com.sellevio.utils.adboost.listener.AdboostListener;
import com.sellevio.utils.ads.adapter.AbstractInterstitialAd;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.ads.model.AdData;

public class InterstitialAd2 extends AbstractInterstitialAd {

	private static InterstitialAd2 instance = new InterstitialAd2();

	boolean isShowing;

	private InterstitialAd interstitialAd;

	AdBase adBase = new AdBase(getProviderName(), "interstitial");

	private InterstitialAd2() {
	}

	public static InterstitialAd2 getInstance() {
		if (instance == null)
			instance = new InterstitialAd2();
		return instance;
	}

	@Override
	public void loadAd(AdData adData) {
		// Binding and the init event happen once; later loads only report a start and request
		// again.
		if (interstitialAd == null) {
			adListener.onAdInit(adBase, "self");
			interstitialAd = InterstitialAd.getInstance();
			interstitialAd.setAdListener(createAdListener());
		}
		adListener.onAdStartLoad(adBase);
		interstitialAd.loadAd();
	}

	private AdboostListener createAdListener() {
		return new InterstitialAdListener2(this);
	}

	@Override
	public void showAd(String page) {
		if (interstitialAd != null) {
			// A new load is requested right before the show, and no start-load event is reported
			// for it.
			interstitialAd.loadAd();
			interstitialAd.show(page);
		}
	}

	@Override
	public boolean isAdReady() {
		if (interstitialAd == null) {
			// Binds the interstitial and starts a load first if that has not happened yet, then
			// asks for readiness.
			loadAd((AdData)null);
		}
		return InterstitialAd.hasInterstitial(null);
	}

	@Override
	public boolean hasAd(String pageName) {
		if (interstitialAd == null) {
			loadAd((AdData)null);
		}
		return InterstitialAd.hasInterstitial(pageName);
	}

	@Override
	public String getProviderName() {
		return "fineadboost";
	}
}
