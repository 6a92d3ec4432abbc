/*
 * With server.adconfig set to adconfig-none.json, waits until the ad config has arrived, checks
 * that every availability query answers false, then calls every show and hide method. It expects
 * no AdMobStub log and no "ad show" log. Any exception thrown by these calls would fail the test.
 */
package com.sellevio.utils.nads;

import static com.sellevio.utils.nads.NadsJobsTest.await;
import static com.sellevio.utils.nads.NadsJobsTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sellevio.utils.nads.adconfig.AdConfig2;

import org.cocos2dx.cpp.AppActivity;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

/**
 * An ad config with no ad (adconfig-none.json): nothing loads, nothing shows, nothing fails.
 */
@RunWith(RobolectricTestRunner.class)
public class NadsNoAdsTest {

    /**
     * Clears the JVM-wide property so later classes do not inherit the empty ad config.
     */
    @AfterClass
    public static void stopServer() {
        StubServer.stop();
        System.clearProperty("server.adconfig");
    }

    @Test
    public void withoutAdsEveryJobAnswersFalseAndShowsNothing() throws Exception {
        System.setProperty("server.adconfig", "adconfig-none.json");
        StubServer.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Waits for both the config time and the init log, so the checks below run after the empty
        // config has been applied, not before the fetch finishes.
        await(() -> AdConfig2.lastUpdateTime > 0 && logged("AdManager_initDataConfig") > 0);
        assertFalse(AppActivity.canPlayVideo());
        assertFalse(AppActivity.canPlayVideoGift());
        assertFalse(AppActivity.isNativeLoaded());
        AppActivity.showBannerAD();
        AppActivity.showPopAD();
        AppActivity.showSuccessAdBegin();
        AppActivity.showSuccessAdEnd();
        AppActivity.playRewardVideo();
        AppActivity.playVideoGift();
        AppActivity.showNativeAd();
        AppActivity.showNativeAdWithRect(0, 100, 300, 250, 0);
        AppActivity.hideNativeAd();
        AppActivity.hideBannerAD();
        // An always-true condition just idles the main looper once, so any show posted by the
        // calls above would be logged before counting.
        await(() -> true);
        assertEquals(0, ShadowLog.getLogsForTag("AdMobStub").size());
        assertEquals(0, logged("ad show"));
    }
}
