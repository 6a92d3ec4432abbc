package com.sellevio.utils.nads;

import static com.sellevio.utils.nads.NadsJobsTest.await;
import static com.sellevio.utils.nads.NadsJobsTest.logged;
import static org.junit.Assert.assertEquals;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Facebook bidding against an ad of another network of the same priority: the bid's price
 * stands against that ad's score, and the higher one is shown (adconfig-fbidding-choice.json:
 * interstitial bid 300 vs AdMob score 100, video bid 50 vs AdMob score 100).
 */
@RunWith(RobolectricTestRunner.class)
public class FbiddingChoiceTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theHigherOfBidAndScoreIsShown() throws Exception {
        System.setProperty("server.adconfig", "adconfig-fbidding-choice.json");
        StubServer.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        // both interstitials loaded; the video's bid answered while AdMob's video loads
        await(() -> logged("onAdLoadSucceeded fbidding interstitial") == 1 && logged("onAdLoadSucceeded admob interstitial") == 1
                && logged("_Price: 50.0") == 1 && logged("onAdLoadSucceeded admob video") == 1);

        AppActivity.showPopAD();
        await(() -> logged("onAdClosed fbidding interstitial") == 1);
        assertEquals(1, logged("win placement=1001_300 price=300.0"));
        assertEquals(0, logged("onAdShow admob interstitial"));

        AppActivity.playRewardVideo();
        await(() -> logged("onAdClosed admob video main") == 1);
        assertEquals(0, logged("onAdShow fbidding video"));
        assertEquals(0, logged("win placement=1001_50"));
    }
}
