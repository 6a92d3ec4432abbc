/*
 * Adapts a Tapjoy placement to VideoAdAdapter in the same way as the interstitial adapter.
 * onLoadStarted parses the placement name from the ad id and requests content, setPage shows it,
 * and isReady reads the loading flag set by TapjoyVideoListener. In addition, videoCompleted is
 * set by TapjoyVideoPlaybackListener and read by TapjoyVideoListener on dismiss to decide whether
 * a reward is reported.
 */
package com.sellevio.utils.nads.tapjoy;

import android.text.TextUtils;

import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.sellevio.utils.plugin.GdprManager;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

public class TapjoyVideo extends VideoAdAdapter {
	/**
	 * Created on the first load and reused afterwards. Both listeners are attached only when it is
	 * created.
	 */
	private TJPlacement placement3;

	private String placementId = "";
	/**
	 * Reset on each show and set when the video completes. It is package-private so both listeners
	 * can reach it.
	 */
	boolean videoCompleted;


	@Override
	public void onLoadStarted() {
		// When the SDK is not connected, the load fails immediately and init() is started so that
		// a retry can succeed.
		if (!Tapjoy.isConnected()) {
			callback.onError(ad, "TapjoySDK not init", null);
			TapjoyInit.init();
			adLoaded = false;
		} else { do {
			placement = ((AdBase) ad).adId;
			if (TextUtils.isEmpty(placement)) {
				adLoaded = false;
				callback.onError(ad, "TapjoyVideo adData.adId is empty", null);
				break;
			}

			final String[] placementAdIds = placement.split("\\|\\|");
			// the Tapjoy placement name follows "||" in adId

			if (placementAdIds.length >= 2) { placementId = placementAdIds[1]; }

			loadContent();
		} while (false); }
	}

	private void loadContent() {
		try {
			Tapjoy.setActivity(GdprManager.activity);
			if (placement3 == null) {
				if (Logger.isEnabled()) { Logger.log("TapjoyVideo loadVideo - Tapjoy.getPlacement --" + placementId); }
				try {
					placement3 = Tapjoy.getPlacement(placementId, new TapjoyVideoListener(this));
				} catch (Exception e) {
					adLoaded = false;
					callback.onError(ad, "TapjoyVideo create Placement error!", e);
					// Returning here skips onLoadStarted, so the callback sees only the error.
					return;
				}
				placement3.setVideoListener(createVideoListener());
			}
			// Runs on every load, including reloads of an existing placement.
			placement3.requestContent();
			callback.onLoadStarted(ad);
		} catch (Exception e) {
			adLoaded = false;
			callback.onError(ad, "TapjoyVideo load ad Error!", e);
		}
	}

	private TJPlacementVideoListener createVideoListener() {
		return new TapjoyVideoPlaybackListener(this);
	}

	@Override
	public void setPage(String page) {
		try {
			// Nothing happens if no placement has been created.
			if (placement3 != null) {
				((AdBase) ad).page = page;
				placement3.showContent();
				if (Logger.isEnabled()) { Logger.log("TapjoyVideo show"); }
			}
		} catch (Exception e) {
			callback.onError(ad, "show error!", e);
		}
	}

	@Override
	public void onClosed() {
		try {
			Tapjoy.onActivityStart(GdprManager.activity);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	@Override
	public void onShown() {
		// Pairs with the onActivityStart call in onClosed, bracketing the time the ad is on
		// screen.
		try {
			Tapjoy.onActivityStop(GdprManager.activity);
		} catch (Exception e) {
			Logger.logError(e);
		}
	}

	@Override
	public boolean isReady() {
		// True after ready content arrives and until the next show or dismiss.
		return placement3 != null && loading; // loading 是否ok
	}

	@Override
	public String getType() {
		return "tapjoy";
	}

}
