/*
 * Runs NetworkShows' shared tests against adconfig-fbidding.json, with fbidding given for all four
 * network arguments.
 */
package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FbiddingJobsTest extends NetworkShows {
    public FbiddingJobsTest() {
        super("adconfig-fbidding.json", "fbidding", "fbidding", "fbidding", "fbidding");
    }
}
