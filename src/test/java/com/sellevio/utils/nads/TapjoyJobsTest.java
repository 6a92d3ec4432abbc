/*
 * Runs the shared show test on adconfig-tapjoy.json, where a video and one interstitial are served
 * but no banner or native ad.
 */
package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapjoyJobsTest extends NetworkShows {
    public TapjoyJobsTest() {
        super("adconfig-tapjoy.json", null, null, "tapjoy", "tapjoy");
    }
}
