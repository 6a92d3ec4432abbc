/*
 * Runs NetworkShows' shared tests against adconfig-mintegral.json, passing null for the first two
 * network arguments and mobvista for the last two.
 */
package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MintegralJobsTest extends NetworkShows {
    public MintegralJobsTest() {
        super("adconfig-mintegral.json", null, null, "mobvista", "mobvista");
    }
}
