/*
 * Runs NetworkShows' shared tests against adconfig-applovin.json, with applovin given for all four
 * network arguments.
 */
package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLovinJobsTest extends NetworkShows {
    public AppLovinJobsTest() {
        super("adconfig-applovin.json", "applovin", "applovin", "applovin", "applovin");
    }
}
