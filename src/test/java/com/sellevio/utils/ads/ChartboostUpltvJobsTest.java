/*
 * Starts StubServer with the Chartboost config, builds the game activity, and waits until the
 * chartboost interstitial and the upltv video both report ready. It then drives showPopAD and
 * playRewardVideo and checks the result through log counts.
 */
package com.sellevio.utils.ads;

import static com.sellevio.utils.ads.AdsJobsTest.await;
import static com.sellevio.utils.nads.NadsJobsTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivityTest;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.StubServer;

/**
 * The Chartboost and UPLTV networks of the ads pipeline (config-ads-chartboost.json: Chartboost
 * interstitials, UPLTV videos), from AppActivity's entry points.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartboostUpltvJobsTest {

    /**
     * Runs once after every test of the class. Clearing server.config matters because system
     * properties are JVM-wide, so without this the value would still be set for any later test
     * class in the same JVM.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
        System.clearProperty("server.config");
    }

    @Test
    public void interstitialAndVideoShowAndTheVideosCloseReachesTheGame() throws Throwable {
        System.setProperty("server.config", "config-ads-chartboost.json");
        StubServer.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Both ready flags are read from AdManager2's per-network maps, so no show call is made
        // before each network has a loaded ad.
        await(() -> AdManager2.interstitialAds.get("chartboost").isAdReady() && AdManager2.videoAds.get("upltv").isAdReady());
        AppActivity.showPopAD();
        // The interstitial counts as finished only once its close is logged, and the show count is
        // checked only after that.
        await(() -> logged("onAdClosed chartboost interstitial main") == 1);
        assertEquals(1, logged("onAdShow chartboost interstitial main"));
        assertTrue(AppActivity.canPlayVideo());
        // The calls recorded around the block must be exactly one finishWatchView, which means the
        // closed video reached the game once and nothing else did.
        assertEquals(List.of("finishWatchView"), AppActivityTest.nativeCalls(() -> {
            AppActivity.playRewardVideo();
            await(() -> logged("onAdClosed upltv video main") == 1);
        }));
        assertEquals(1, logged("onAdShow upltv video main"));
    }
}
