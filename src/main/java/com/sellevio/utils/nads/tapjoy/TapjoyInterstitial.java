/*
 * Adapts a Tapjoy placement to InterstitialAdAdapter. onLoadStarted parses the placement name from
 * the ad id and requests content. TapjoyInterstitialListener reports load, show and close, and
 * setPage shows the content. The placement is created once and reused, and isReady reads the
 * loading flag that the listener sets.
 */
package com.sellevio.utils.nads.tapjoy;

import android.text.TextUtils;

import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.InterstitialAdAdapter;
import com.sellevio.utils.plugin.GdprManager;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

public class TapjoyInterstitial extends InterstitialAdAdapter {
	/**
	 * Created on the first load and kept afterwards. Its listeners are bound only at creation, so
	 * later loads just call requestContent.
	 */
	private TJPlacement placement2;

	private String placementId = "";

	@Override
	public void onLoadStarted() {
		// When the SDK is not connected, the load fails at once and init() is started so that a
		// later load can succeed.
		if (!Tapjoy.isConnected()) {
			callback.onError(ad, "TapjoySDK not init", null);
			TapjoyInit.init();
			adLoaded = false;
		} else { do {
			placement = ((AdBase) ad).adId;
			if (TextUtils.isEmpty(placement)) {
				adLoaded = false;
				callback.onError(ad, "TapjoyInterstitial adData.adId is empty", null);
				break;
			}

			// Example: adId "x||inter_main" gives placementId "inter_main". Without "||",
			// placementId keeps its earlier value, which is initially empty.
			final String[] placementAdIds = placement.split("\\|\\|");
			// the Tapjoy placement name follows "||" in adId

			if (placementAdIds.length >= 2) { placementId = placementAdIds[1]; }

			loadContent();
		} while (false); }
	}

	private void loadContent() {
		try {
			Tapjoy.setActivity(GdprManager.activity);
			if (placement2 == null) {
				if (Logger.isEnabled()) { Logger.log("TapjoyInterstitial getPlacement --" + placementId);}
				try {
					placement2 = Tapjoy.getPlacement(placementId, new TapjoyInterstitialListener(this));
				} catch (Exception e) {
					adLoaded = false;
					callback.onError(ad, "TapjoyInterstitial create Placement error!", e);
					return;
				}
				placement2.setVideoListener(createVideoListener());
			}

			// callback.onLoadStarted is reported only if requestContent did not throw.
			placement2.requestContent(); // 开始加载广告资源
			callback.onLoadStarted(ad);
		} catch (Exception e) {
			adLoaded = false;
			callback.onError(ad, "TapjoyInterstitial load ad Error!", e);
		}
	}

	private TJPlacementVideoListener createVideoListener() {
		return new TapjoyInterstitialVideoListener(this);
	}

	@Override
	public void setPage(String page) {
		try {
			// If no placement has been created yet, the call does nothing and reports no error.
			if (placement2 != null) {
				((AdBase) ad).page = page;
				placement2.showContent();
				if (Logger.isEnabled()) { Logger.log("TapjoyInterstitial show"); }
			}
		} catch (Exception e) {
			callback.onError(ad, "show error!", e);
		}
	}

	@Override
	public void onClosed() {
		try {
			// Called on close to pair with the onActivityStop call made in onShown.
			Tapjoy.onActivityStart(GdprManager.activity);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	@Override
	public void onShown() {
		try {
			Tapjoy.onActivityStop(GdprManager.activity);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	@Override
	public boolean isReady() {
		// True only between onContentReady with ready content and the next show or dismiss.
		return placement2 != null && loading; // loading 是否ok
	}

	@Override
	public String getType() {
		return "tapjoy";
	}
}
