/*
 * Runs NetworkShows' shared tests against adconfig-ironsource.json, passing null for the first two
 * network arguments and ironsrc for the last two.
 */
package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IronSourceJobsTest extends NetworkShows {
    public IronSourceJobsTest() {
        super("adconfig-ironsource.json", null, null, "ironsrc", "ironsrc");
    }
}
