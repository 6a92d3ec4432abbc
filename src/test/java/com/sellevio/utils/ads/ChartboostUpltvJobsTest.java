package com.sellevio.utils.ads;

import static com.sellevio.utils.ads.AdsJobsTest.await;
import static org.junit.Assert.assertTrue;

import com.sellevio.utils.AdListener;
import com.sellevio.utils.ads.model.AdBase;

import org.cocos2dx.cpp.AppActivity;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * The Chartboost and UPLTV networks of the ads pipeline (config-ads-chartboost.json: Chartboost
 * interstitials, UPLTV videos), from AppActivity's entry points.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartboostUpltvJobsTest {

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
        System.clearProperty("server.config");
    }

    @Test
    public void interstitialAndVideoShowAndTheVideosCloseReachesTheGame() throws Exception {
        System.setProperty("server.config", "config-ads-chartboost.json");
        StubServer.start();
        Robolectric.buildActivity(AppActivity.class).setup();
        await(() -> AdManager2.interstitialAds.get("chartboost").isAdReady() && AdManager2.videoAds.get("upltv").isAdReady());
        final List<String> shows = new ArrayList<>();
        final AdListener game = AdsAgent.adListenerHolder.delegate;
        AdsAgent.setAdListener(new AdListener() {
            @Override
            public void onAdShow(AdBase ad) {
                shows.add(ad.name + " " + ad.type);
            }

            @Override
            public void onAdClosed(AdBase ad) {
                game.onAdClosed(ad); // AppActivity's listener: finishWatchView for a video
            }
        });
        AppActivity.showPopAD();
        await(() -> shows.contains("chartboost interstitial"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            assertTrue(AppActivity.canPlayVideo());
            AppActivity.playRewardVideo();
            await(() -> printed.toString().contains("game: finishWatchView"));
        } finally {
            System.setOut(out);
        }
        assertTrue(shows.contains("upltv video"));
    }
}
