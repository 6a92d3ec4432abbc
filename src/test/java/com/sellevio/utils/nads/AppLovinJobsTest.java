package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLovinJobsTest extends NetworkJobs {
    public AppLovinJobsTest() {
        super("applovin", "adconfig-applovin.json", "onRewarded");
    }
}
