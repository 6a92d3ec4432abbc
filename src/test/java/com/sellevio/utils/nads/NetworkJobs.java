package com.sellevio.utils.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.sellevio.utils.AdListener;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.manager.BannerAdManager;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * One network's jobs on the nads pipeline: the ad config data file that names it for every ad
 * type, then banner, interstitial, rewarded video and native from AppActivity's entry points,
 * each shown by that network; the video's reward is sent and its close reaches the game.
 * Each subclass is one network (surefire gives each class its own JVM, so its own config).
 */
public abstract class NetworkJobs {

    final String network;
    private final String adConfig;
    /** The event the network's video sends for its reward (AdsListener logs it). */
    private final String reward;
    final List<String> game = new ArrayList<>();
    AppActivity activity;

    NetworkJobs(String network, String adConfig, String reward) {
        this.network = network;
        this.adConfig = adConfig;
        this.reward = reward;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static long logged(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(text)).count();
    }

    /** Starts the game on the given ad config and waits until an ad of each type is loaded. */
    void start(String adConfigFile) throws Exception {
        System.setProperty("server.adconfig", adConfigFile);
        StubServer.start(); // here, not in @BeforeClass: HTTPS needs the test's security providers
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdManager m = AdManager.getInstance();
        await(() -> m.hasBannerReady() && m.hasInterstitial("main") && m.hasVideo("main") && m.hasNative("main"));
        AdListener appActivity = m.listener;
        m.setListener(new AdListener() {
            @Override
            public void onAdClosed(AdBase ad) {
                game.add("closed " + ad.name + " " + ad.type);
                appActivity.onAdClosed(ad); // finishWatchView on the native side after a video
            }
        });
        ShadowLog.reset();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void everyAdTypeLoadsAndShowsThroughTheGame() throws Exception {
        start(adConfig);
        AppActivity.showBannerAD();
        ViewGroup banner = BannerAdManager.getInstance().getAdView(activity);
        await(() -> banner.getChildCount() > 0 && banner.getChildAt(0).isShown());
        assertTrue(logged("onAdShow " + network + " banner") > 0);

        AppActivity.showPopAD();
        await(() -> game.contains("closed " + network + " interstitial"));
        assertEquals(1, logged("onAdShow " + network + " interstitial"));

        assertTrue(AppActivity.canPlayVideo());
        AppActivity.playRewardVideo();
        await(() -> game.contains("closed " + network + " video"));
        assertEquals(1, logged("onAdShow " + network + " video"));
        assertTrue(logged(reward + " " + network + " video") > 0);

        assertTrue(AppActivity.isNativeLoaded());
        AppActivity.showNativeAd();
        await(() -> logged("onAdShow " + network + " native main") == 1);
    }
}
