package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InneractiveJobsTest extends NetworkJobs {
    public InneractiveJobsTest() {
        super("inneractive", "adconfig-inneractive.json", "onRewarded");
    }
}
