package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookJobsTest extends NetworkJobs {
    public FacebookJobsTest() {
        super("facebook", "adconfig-facebook.json", "onRewarded");
    }
}
