/*
 * Configures the AdColony SDK once per process from the global config, passing a GDPR consent
 * value, the app id and its zone list. The static AdConfig3.initialized flag gates the work: each
 * adapter in this package calls initialize only while that flag is false.
 */
package com.sellevio.utils.nads.adcolony;

import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.GdprManager;

public class AdColonyInitializer {

    public static void initialize() {
        if (!AdConfig3.initialized) {
            // Set before any work so nested or repeated calls return at once; it is later
            // overwritten by the configure result, or reset on failure so a later call can try
            // again.
            AdConfig3.initialized = true;

            String status;
            boolean isGdpr;
            // The consent string is "1" and GDPR required only when both gdprAgreed and gdprConfirmed
            // are set. Otherwise it is "0" and not required.
            if (Config.gdprAgreed && Config.gdprConfirmed) {
                isGdpr = true;
                status = "1";
            } else {
                isGdpr = false;
                status = "0";
            }

            String adcolonyAppId = AdConfig2.getInstance().adcolonyAppId;
            String adcolonyZoneId = AdConfig2.getInstance().adcolonyZones;

            if (Logger.isEnabled()) {
                Logger.log("AdColonySDK", "initAd", "adcolony", null, null, "adcolonyAppId = " + adcolonyAppId + ", adcolonyZoneId = " + adcolonyZoneId);
            }

            // With an empty app id or zone list nothing is configured, and the flag set above is
            // left true.
            if (!TextUtils.isEmpty(adcolonyAppId) && !TextUtils.isEmpty(adcolonyZoneId)) {
                // Zones are comma separated, so "z1,z2" becomes two entries.
                String[] zones = adcolonyZoneId.split(",");
                try {

                    AdColonyAppOptions appOptions = new AdColonyAppOptions()
                            .setGDPRConsentString(status)
                            .setGDPRRequired(isGdpr);

                    AdConfig3.initialized = AdColony.configure(GdprManager.activity, appOptions,
                            adcolonyAppId, zones);
                } catch (Exception e) {
                    AdConfig3.initialized = false;
                    AdData data = new AdData("adcolony", "app_id");
                    AdManager.getInstance().adapterListener.onError(data, "adcolony sdk not found,if not use adcolony, please ignore!", e);
                }
            }
        }
    }
}
