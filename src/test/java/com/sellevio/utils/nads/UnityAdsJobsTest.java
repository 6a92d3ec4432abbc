/*
 * Runs the shared show test on adconfig-unityads.json, with a video and one interstitial but no
 * banner or native ad.
 */
package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsJobsTest extends NetworkShows {
    public UnityAdsJobsTest() {
        super("adconfig-unityads.json", null, null, "unityads", "unityads");
    }
}
