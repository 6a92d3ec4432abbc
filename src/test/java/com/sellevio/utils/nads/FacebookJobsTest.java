package com.sellevio.utils.nads;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookJobsTest extends NetworkShows {
    public FacebookJobsTest() {
        super("adconfig-facebook.json", "facebook", "facebook", "facebook", "facebook");
        rewards = 2; // autoPlay, the default: onRewardVerified follows onRewarded, and both reward the game
    }
}
