/*
 * Starts the Tapjoy connection through the TapjoyVideo singleton unless the SDK already reports
 * being connected, in which case it only logs.
 */
package com.sellevio.utils.ads.tapjoy;

import com.sellevio.utils.log.Logger;
import com.tapjoy.Tapjoy;

public class TapjoySdk {
	static Object lock = new Object();

	public static void initAd()
	{
		if (Tapjoy.isConnected()) {
			if (Logger.isEnabled()) {
				Logger.log("TapjoySDK", "initAd", "tapjoy", null, null, "TapjoySDK isConnected");
			}
		}
		else {
			if (Logger.isEnabled()) {
				Logger.log("TapjoySDK", "initAd", "tapjoy", null, null, "init ad");
			}
			TapjoyVideo.getInstance().initTapjoy();
		}
	}
}
