package com.sellevio.utils.ads.inneractive;

import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;

public class InneractiveSdkInitializer {

	/**
	 * Initializes the SDK once, using the app id stored in AppInitializer.prefs under
	 * "innerActiveAppID". The call is skipped when the SDK is already initialized. It ends with a
	 * "fail" log when prefs, the id or the application is missing, or when initialize throws.
	 */
	public static void initialize() {
		if (InneractiveAdManager.wasInitialized()) {
			if (Logger.isEnabled()) {
				Logger.log("InnerActiveSDK", "init", "inneractive", null, null, "innerActive has been initialized");
			}
			return ;
		}
		
		if (AppInitializer.prefs != null) {
			String inneractiveAppId = AppInitializer.prefs.getString("innerActiveAppID");
			
			if (!TextUtils.isEmpty(inneractiveAppId) && AppInitializer.application != null) {
				try {
					if (Logger.isEnabled()) {
						Logger.log("InnerActiveSDK", "init", "inneractive", null, null, "innerActive init innerActiveAppID: " + inneractiveAppId);
					}
                    InneractiveAdManager.initialize(AppInitializer.application, inneractiveAppId);
                    if (Logger.isEnabled()) {
                    // The SDK's log level is raised to 2 only while the app's own Logger is
                    // enabled.
                    InneractiveAdManager.setLogLevel(2);
                    }
					if (Logger.isEnabled()) {
						Logger.log("InnerActiveSDK", "init", "inneractive", null, null, "innerActive init success");
					}
					return ;
				} catch (Exception e) {
					// The exception is logged and not rethrown. Control falls through to the fail
					// log, and callers carry on without an initialized SDK.
					Logger.logError("innerActive init error", e);
				}
			}
		}
		
		if (Logger.isEnabled()) {
			Logger.log("InnerActiveSDK", "init", "inneractive", null, null, "innerActive init fail");
		}
	}
}
