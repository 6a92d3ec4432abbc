package com.sellevio.utils.ads.applovin;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.AdsAgent;
import com.sellevio.utils.ads.model.AdData;

/**
 * Initialize applovin sdk class.
 */
public final class AppLovinSdkInitializer {

	/** Same as initSdk (the name AdManager2 calls). */
	public static void init(Context context) {
		initSdk(context);
	}

	/**
	 * Locks on the class so concurrent calls run one at a time. Returns without initializing when
	 * no SDK key is configured.
	 */
	public final static void initSdk(Context context) {
		synchronized (AppLovinSdkInitializer.class) {
			try {
				String applovinSDKID = Config.getString("applovin.sdk.key");
				if (Logger.isLoggable()) {
					Logger.log("AppLovinSDK", "initAd", "applovin",
							null, null, "sdk_key = " + applovinSDKID);
				}
				if (TextUtils.isEmpty(applovinSDKID)) {
					return;
				}

				// Consent is set before initializeSdk on every call and follows the current
				// consent flag (gdprAgreed), whether true or false.
				if (com.sellevio.utils.plugin.Config.gdprAgreed) {
					AppLovinPrivacySettings.setHasUserConsent(true, context);
				} else {
					AppLovinPrivacySettings.setHasUserConsent(false, context);
				}

				if (Logger.isLoggable()) {
					Logger.log("AppLovinSDK", "initAd", "applovin",
							null, null, "init ad");
				}

				AppLovinSdk.initializeSdk(context);
			} catch (Exception e) {
				// Failures are reported to AdsAgent and are not thrown to the caller.
				AdsAgent.adListenerHolder.onAdError(
						new AdData("applovin", "sdk_key"),
						"applovin sdk not found," + "if not use applovin, "
								+ "please ignore!", e);
			}
		}
	}
}
