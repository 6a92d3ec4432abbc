/*
 * Runs NetworkShows' shared tests against adconfig-inneractive.json, with inneractive given for
 * all four network arguments.
 */
package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InneractiveJobsTest extends NetworkShows {
    public InneractiveJobsTest() {
        super("adconfig-inneractive.json", "inneractive", "inneractive", "inneractive", "inneractive");
    }
}
