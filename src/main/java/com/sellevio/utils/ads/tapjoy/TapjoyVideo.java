/*
 * Drives one Tapjoy rewarded video placement as a singleton. loadAd takes the app key and
 * placement name from the ad id. It then either connects first, with TapjoyConnectListener calling
 * loadVideo on success, or calls loadVideo at once. loadVideo creates the placement once and
 * requests content. TapjoyPlacementListener and TapjoyVideoListener update loading, ready and
 * videoCompleted, and showAd shows content only while isAdReady holds.
 */
package com.sellevio.utils.ads.tapjoy;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.AbstractVideoAd;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.plugin.GdprManager;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

/**
 * <br/>id:appKey||placementName
 */
public class TapjoyVideo extends AbstractVideoAd {

	private static TapjoyVideo instance = new TapjoyVideo();
	private TJPlacement placement;

	String placementName = "";
	String appKey = "";
	boolean videoCompleted;

	private TapjoyVideo() {
	}

	public static TapjoyVideo getInstance() {
		return instance;
	}

	/**
	 *
	 * 视频预加载
	 */
	@Override
	public void loadAd(AdData adData) {
		// A repeat call is dropped only while a load runs for data already set; the first call
		// passes even if loading is set.
		if (loading && this.adData != null) {
			return;
		}
		super.loadAd(adData);

		if (!checkId()) {
			if (Logger.isEnabled()) {
				Logger.debug("TapjoyVideo loadAd checkId error --");
			}
			return;
		}

		if (!TextUtils.isEmpty(this.adData.adId)) {
			String[] ids = this.adData.adId.split("\\|\\|");
			// For an id such as "k1||vid", appKey becomes "k1" and placementName becomes "vid";
			// with fewer than two parts, the earlier values stay.
			if (ids.length >= 2) {
				appKey = ids[0];
				placementName = ids[1];
			}
		} else {
			if (Logger.isEnabled()) {
				Logger.debug("TapjoyVideo adData.adId is empty --");
			}
		}

		if (!Tapjoy.isConnected()) {
			initTapjoy();
			adListener.onAdInit(this.adData, this.adData.adId);
		} else {
			loadVideo();
		}
	}

	public void initTapjoy() {
		if (Logger.isEnabled()) {
			Logger.debug("TapjoyVideo initAd --");
		}

		// Both values come from an earlier loadAd, so a call made before any id was parsed does
		// nothing.
		if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(placementName)) {
			if (Logger.isEnabled()) {
				Logger.debug("TapjoyVideo tapjoyAppKey or placementName is empty --");
			}
			return;
		}

		Tapjoy.setActivity(GdprManager.activity);
		Hashtable<String, Object> connectFlags = new Hashtable<>();
		if (Logger.isEnabled()) {
			connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
		} else {
			connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "false");
		}

		Tapjoy.connect(GdprManager.activity, appKey, connectFlags, new TapjoyConnectListener(this));
	}

	final void loadVideo() {
		// The placement is made once with the placementName of that moment and is reused by later
		// loads; a creation failure returns without a start event.
		if (placement == null) {
			try {
				if (Logger.isEnabled()) {
					Logger.debug("TapjoyVideo loadVideo - Tapjoy.getPlacement --");
				}
				placement = Tapjoy.getPlacement(placementName, new TapjoyPlacementListener(this));
				placement.setVideoListener(createVideoListener());
			} catch (Exception e) {
				adListener.onAdError(adData,"TapjoyVideo create videoPlacement error!", e);
				return;
			}
		}
		adListener.onAdStartLoad(adData);
		try {
			placement.requestContent();
		} catch (Exception e) {
			adListener.onAdError(adData,"TapjoyVideo load ad Error!", e);
		}
	}

	private TJPlacementVideoListener createVideoListener() {
		return new TapjoyVideoListener(this);
	}

	@Override
	public void showAd(String page) {
		Logger.debug("TapjoyVideo showVideo");
		adData.page = page;
		try {
			if (isAdReady()) {
				placement.showContent();
			}
		} catch (Exception e) {
			adListener.onAdError(adData,"show Video error!", e);
		}
	}

	@Override
	public boolean isAdReady() {
		if (placement == null || !Tapjoy.isConnected()) {
			return false;
		} else {
			return ready;
		}
	}

	@Override
	public String getProviderName() {
		return "tapjoy";
	}
}
