package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InMobiJobsTest extends NetworkShows {
    public InMobiJobsTest() {
        super("adconfig-inmobi.json", "inmobi", "inmobi", "inmobi", "inmobi");
        reward = "onAdViewEnd"; // InMobi's unlocked reward reaches the AdsListener as the view's end
    }
}
