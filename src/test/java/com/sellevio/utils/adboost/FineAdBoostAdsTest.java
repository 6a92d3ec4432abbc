/*
 * Runs the shared house-ad banner, interstitial and native test with the served configuration file
 * for the ads pipeline.
 */
package com.sellevio.utils.adboost;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** fineadboost in the ads pipeline (ngads_ctrl 0). */
@RunWith(RobolectricTestRunner.class)
public class FineAdBoostAdsTest extends FineAdBoostCase {

    @Override
    String config() {
        return "config-ads-fineadboost.json";
    }
}
