/*
 * Initializes the Appnext SDK once per process and passes it the user's consent as a string
 * parameter.
 */
package com.sellevio.utils.nads.appnext;

import com.appnext.base.Appnext;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;

public class AppnextInitializer {
    protected static boolean initialized = false;

    public static void init() {
        if (!initialized) {
            // The flag is set before the SDK call so that a repeat call is skipped. It is reset in
            // the catch so that a failed init is retried on the next call.
            initialized = true;

            boolean gdprRequired = false;
            // Consent is sent as "true" only when both gdprAgreed and gdprConfirmed are set. Otherwise
            // it is sent as "false".
            if (com.sellevio.utils.plugin.Config.gdprAgreed && com.sellevio.utils.plugin.Config.gdprConfirmed) {
                gdprRequired = true;
            }
            try {
                Appnext.init(AppInitializer.application);
                if (gdprRequired) {
                    Appnext.setParam("consent", "true");
                } else {
                    Appnext.setParam("consent", "false");
                }
            } catch (Exception e) {
                Logger.error(e);
                initialized = false;
            }
        }
    }

}
