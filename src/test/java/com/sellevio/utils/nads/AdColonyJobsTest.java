/*
 * Runs NetworkShows' shared tests against adconfig-adcolony.json, with adcolony given for all four
 * network arguments.
 */
package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdColonyJobsTest extends NetworkShows {
    public AdColonyJobsTest() {
        super("adconfig-adcolony.json", "adcolony", "adcolony", "adcolony", "adcolony");
    }
}
