package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Appnext: annative banner; appnext interstitial (3 a day), then the annative one; native; video. */
@RunWith(RobolectricTestRunner.class)
public class AppnextJobsTest extends NetworkShows {
    public AppnextJobsTest() {
        super("adconfig-appnext.json", "annative", "appnext", "appnext", "appnext", "appnext", "appnext", "annative");
    }
}
