/*
 * Starts the Tapjoy SDK once and, after a successful connect, has the ad manager cache one Tapjoy
 * ad for each ad type. init() sets consent from the GDPR config, reads the app id from AdConfig2
 * and connects with a TapjoyConnectListener. Any early failure resets initialized so init() can
 * run again. selectTapjoyPlacement() is called from the connect success callback and walks the
 * configured ads grouped by type.
 */
package com.sellevio.utils.nads.tapjoy;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.GdprManager;
import com.tapjoy.Tapjoy;

import java.util.ArrayList;
import java.util.Hashtable;

public class TapjoyInit {
	/**
	 * Set before connecting so that calls made during the connection do nothing. It is cleared on
	 * a missing app id, on an exception, or on connect failure, which re-enables init().
	 */
	protected static boolean initialized = false;
	public static void init() {
		if (!initialized) {
			initialized = true;
			String value = "0";
			boolean subjectToGdprFlag = true;
			// Consent is "1" and GDPR applies only when the user both agreed and confirmed.
			// Otherwise consent is "0" and subjectToGDPR is false.
			if (Config.gdprAgreed && Config.gdprConfirmed) { value = "1"; } else { subjectToGdprFlag = false; }
			try {
				Tapjoy.setUserConsent(value);
				Tapjoy.subjectToGDPR(subjectToGdprFlag);
				if (TextUtils.isEmpty(AdConfig2.getInstance().tapjoyAppId)) {
					if (Logger.isEnabled()) { Logger.log("NGAds_TapjoySDK tapjoyAppKey is null!"); }
					initialized = false;
				} else {
					// When the SDK is already connected, connect is skipped and initialized stays
					// true.
					if (!Tapjoy.isConnected()) {
						final Hashtable<String, Object> flags = new Hashtable<String, Object>();
						// 调试用
						if (Logger.isEnabled()) { flags.put("TJC_OPTION_ENABLE_LOGGING", "true"); } else { flags.put("TJC_OPTION_ENABLE_LOGGING", "false"); }
						Tapjoy.connect(GdprManager.activity, AdConfig2.getInstance().tapjoyAppId, flags, new TapjoyConnectListener());
					}
				}
			} catch (Exception e) {
				Logger.logError(e);
				initialized = false;
			}
		}
	}

	static void selectTapjoyPlacement() {
		// The do/while(false) lets the null and empty checks leave early with break.
		do {
			if (AdConfig2.getInstance().adsByType == null) { break; }
			final int count = AdConfig2.getInstance().adsByType.size();
			if (count <= 0) { break; }
			for (int i = 0; i < count; i++) {
				final ArrayList<CachedAd> cachedAds = AdConfig2.getInstance().adsByType.valueAt(i);
				if (cachedAds == null) { continue; }
				final int size = cachedAds.size();
				if (size <= 0) { continue; }
				for (int j=0; j<size; j++) {
					CachedAd cachedAd = cachedAds.get(j);
					if (!"tapjoy".equals(cachedAd.name)) { continue; }
					if (AdManager.getInstance().getCachedAdapter(cachedAd) == null) { continue; }
					AdManager.getInstance().requestCache(cachedAd.type, "tapjoy");
					// Only the first Tapjoy ad with an adapter in each type triggers requestCache.
					// The break ends only the inner loop, so the outer loop goes on to the next
					// type.
					break;
				}
			}
		} while (false);
	}

}
