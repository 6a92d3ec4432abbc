package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InMobiJobsTest extends NetworkJobs {
    public InMobiJobsTest() {
        super("inmobi", "adconfig-inmobi.json", "onAdViewEnd");
    }
}
