package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FbiddingJobsTest extends NetworkJobs {
    public FbiddingJobsTest() {
        super("fbidding", "adconfig-fbidding.json", "onRewarded");
    }
}
