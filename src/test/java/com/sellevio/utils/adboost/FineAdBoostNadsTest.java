/*
 * Runs the shared house-ad banner, interstitial and native test with the served configuration file
 * for the nads pipeline.
 */
package com.sellevio.utils.adboost;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** fineadboost in the nads pipeline (ngads_ctrl 1). */
@RunWith(RobolectricTestRunner.class)
public class FineAdBoostNadsTest extends FineAdBoostCase {

    @Override
    String config() {
        return "config-fineadboost.json";
    }
}
