/*
 * Runs the shared show test on adconfig-vungle.json, with a native ad, a video and one
 * interstitial but no banner.
 */
package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VungleJobsTest extends NetworkShows {
    public VungleJobsTest() {
        super("adconfig-vungle.json", null, "vungle", "vungle", "vungle");
    }
}
