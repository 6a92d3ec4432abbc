/*
 * A single shared full-screen video ad provider. loadAd initializes the SDK if needed and lets the
 * base class accept the request. It takes the placement id from the second "_" part of adData.adId
 * and requests an ad on a spot that is built once and reused. The three listeners created in the
 * constructor turn request and playback events into the loaded flag and listener calls. showAd
 * plays the ready ad through the full-screen controller. destroy drops the spot so the next load
 * builds a new one.
 */
package com.sellevio.utils.ads.inneractive;

import android.app.Activity;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.AbstractVideoAd;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.plugin.GdprManager;

public class InneractiveVideoAd extends AbstractVideoAd {

	private static InneractiveVideoAd instance = new InneractiveVideoAd();
	
	private InneractiveAdSpot spot;
	
	private InneractiveFullscreenUnitController fullscreenController;
	
	private VideoContentListener videoContentListener;
	
	private InneractiveFullscreenAdEventsListener fullscreenEventsListener;
	
	private InneractiveAdSpot.RequestListener requestListener;
	
	private InneractiveVideoAd() {
		videoContentListener = new InneractiveVideoPlaybackListener(this);
		fullscreenEventsListener = new InneractiveVideoEventsListener(this);
		requestListener = new InneractiveVideoRequestListener(this);
	}

	public static InneractiveVideoAd getInstance() {
		return instance;
	}
	
	@Override
	public void loadAd(AdData adData) {
		if (!InneractiveAdManager.wasInitialized()) {
			InneractiveSdkInitializer.initialize();
		}
		if (loading && adData != null) {
			return ;//正在加载时不处理
		}
		
		super.loadAd(adData);
		
		if (!canLoad()) {
			return;
		}
		// For example, "ia_987" gives id "987". Any adId without exactly one "_" leaves id empty
		// and ends the load.
		String[] last = this.adData.adId.split("_");
		String id = "";
		if (last.length == 2) {
			id = last[1];
		}
		if (TextUtils.isEmpty(id)) {
			return ;
		}

		// Unlike the native ad, the spot and its controllers are wired once and reused across
		// requests. The content and event listeners must be attached before the first request is
		// sent.
		if (spot == null) {
			spot = InneractiveAdSpotManager.get().createSpot();
			fullscreenController =  new InneractiveFullscreenUnitController();
			spot.addUnitController(fullscreenController);
			InneractiveAdViewVideoContentController contentController = new InneractiveAdViewVideoContentController();
			contentController.setEventsListener(videoContentListener);
			fullscreenController.addContentController(contentController);
			fullscreenController.setEventsListener(fullscreenEventsListener);
			spot.setRequestListener(requestListener);
		}
		InneractiveAdRequest request = new InneractiveAdRequest(id);
		if (Logger.isEnabled()) {
			Logger.log("InnerActiveVideo", "loadAd", getNetworkName(), "video", null, "adId：" + id);
		}
		
		spot.requestAd(request);
	}

	@Override
	public void showAd(String remark) {
		// When no ready ad exists, nothing is shown and no callback fires. The ad is shown on
		// GdprManager.activity.
		if (spot != null && spot.isReady() && fullscreenController != null) {
			fullscreenController.show(GdprManager.activity);
		}
	}

	@Override
	public boolean isAdLoaded() {
		// loaded is set by the request listener on success and cleared on impression, dismissal or
		// failure.
		return  loaded;
	}

	@Override
	public String getNetworkName() {
		return "inneractive";
	}

	@Override
	public void destroy(Activity activity) {
		if (spot != null) {
			spot.destroy();
			// Nulling the spot and controller makes the next loadAd rebuild them from scratch.
			spot = null;
			fullscreenController = null;
		}
		super.destroy(activity);
	}

}
