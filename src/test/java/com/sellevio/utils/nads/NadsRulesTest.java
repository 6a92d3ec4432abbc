/*
 * Each test sets up what it needs: most call NadsJobsTest.startLoaded, one starts StubServer
 * itself, and the delay test needs no activity. The server stops only after the class. adIds reads
 * AdConfig2's current ad list, which shows which ad config is in use.
 */
package com.sellevio.utils.nads;

import static com.sellevio.utils.nads.NadsJobsTest.adView;
import static com.sellevio.utils.nads.NadsJobsTest.await;
import static com.sellevio.utils.nads.NadsJobsTest.logged;
import static com.sellevio.utils.nads.NadsJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.sellevio.utils.AdListener;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.model.AdDelayConfig;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.AppInitializer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import server.StubServer;

/**
 * The rules the nads jobs rest on: the adapters pause and resume with the activity, a network
 * without a delay of its own keeps the caller's, a gift weighted all to fullscreen never picks the
 * video, the banner steps aside while the gift interstitial shows, and the ad config comes from
 * the server, a failed fetch keeping the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class NadsRulesTest {

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Keeps the adId of each CachedAd in list order, so comparing with a List checks the order as
     * well as the ids.
     */
    private static List<String> adIds() {
        List<String> ids = new ArrayList<>();
        for (CachedAd ad : AdConfig2.getInstance().getAdList()) ids.add(ad.adId);
        return ids;
    }

    @Test
    public void adaptersPauseAndResumeWithTheActivity() throws Exception {
        StubServer.start();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        await(() -> AdManager.getInstance().hasVideo("main"));
        // Resets after loading, so only the pause and resume lines below are counted.
        ShadowLog.reset();
        controller.pause();
        // A pause logs exactly one onPause and no onResume; the resume then adds one onResume.
        assertEquals(1, logged("AdmobVideo onPause"));
        assertEquals(0, logged("AdmobVideo onResume"));
        controller.resume();
        assertEquals(1, logged("AdmobVideo onResume"));
    }

    @Test
    public void aNetworkWithoutDelayKeepsTheCallersDelay() {
        AdDelayConfig config = new AdDelayConfig();
        config.delayTimeMap = new HashMap<>();
        config.delayTimeMap.put("facebook", "3");
        // A network in the map gets its string value as a number, "3" giving 3. A network missing
        // from the map gives -1, which leaves the caller's own delay in place.
        assertEquals(3, config.getDelayTime("facebook"));
        assertEquals(-1, config.getDelayTime("admob"));
    }

    @Test
    public void aGiftWeightedAllFullscreenNeverPicksTheVideo() throws Exception {
        NadsJobsTest.startLoaded();
        // videoTask is a static field set directly. getCtrlMode for "main" is called 50 times and
        // must never return 0, so an answer that varies between calls would be caught.
        AdConfig2.videoTask = "0:5";
        for (int i = 0; i < 50; i++) {
            assertNotEquals(0, AdConfig2.getInstance().getCtrlMode("main"));
        }
    }

    @Test
    public void theBannerStepsAsideWhileTheGiftInterstitialShows() throws Exception {
        AppActivity activity = NadsJobsTest.startLoaded();
        AppActivity.showBannerAD();
        await(() -> shown(adView(activity, "admob-banner-1")));
        List<Boolean> bannerShownAtClose = new ArrayList<>();
        // Keeps the game's listener so the wrapper below can pass every close on to it.
        AdListener game = AdManager.getInstance().listener;
        AdManager.getInstance().setListener(new AdListener() {
            @Override
            public void onAdClosed(AdBase ad) {
                // Records whether the banner is visible at the moment of the close, then forwards
                // the close so the game still receives it.
                bannerShownAtClose.add(shown(adView(activity, "admob-banner-1")));
                game.onAdClosed(ad);
            }
        });
        AppActivity.playVideoGift();
        await(() -> !bannerShownAtClose.isEmpty());
        // The banner was hidden when the gift interstitial closed, and it must show again
        // afterwards.
        assertFalse(bannerShownAtClose.get(0));
        await(() -> shown(adView(activity, "admob-banner-1")));
    }

    @Test
    public void theAdConfigComesFromTheServerAndAFailedFetchKeepsTheStoredOne() throws Exception {
        NadsJobsTest.startLoaded();
        // Reads the served adconfig.json from the server.data directory as UTF-8. The stored copy
        // must equal it exactly.
        String served = new String(Files.readAllBytes(Paths.get(System.getProperty("server.data"), "adconfig.json")), "UTF-8");
        assertEquals(served, AppInitializer.prefs.getString("LAST_AD_CONFIG_DATA"));
        // The ids come in config order: banner, interstitial, video, native.
        assertEquals(List.of("admob-banner-1", "admob-interstitial-1", "admob-video-1", "admob-native-1"), adIds());

        // With the server stopped, requestConfig's fetch fails. The stored copy is edited to use
        // admob-video-2, so finding that id proves the stored config was used.
        StubServer.stop();
        AppInitializer.prefs.putString("LAST_AD_CONFIG_DATA", served.replace("admob-video-1", "admob-video-2"));
        AdConfig2.getInstance().requestConfig();
        await(() -> adIds().contains("admob-video-2"));
        // The video from the stored config is also loaded, exactly once.
        await(() -> logged("rewarded video loaded: admob-video-2") == 1);
    }
}
