package com.sellevio.utils.adboost;

import static com.sellevio.utils.adboost.HouseAdsTest.await;
import static com.sellevio.utils.adboost.HouseAdsTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sellevio.utils.R;
import com.sellevio.utils.adboost.model.AdDataRepository;

import org.cocos2dx.cpp.AppActivity;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

/**
 * The "fineadboost" network (the house ads) serving banner, interstitial and native ads through
 * the game's calls, in the pipeline that the served configuration (config()) selects; its
 * ad_weight "0:1" gives every ad type to the house ads.
 */
public abstract class FineAdBoostCase {

    private AppActivity activity;

    abstract String config();

    @Before
    public void start() throws Exception {
        System.setProperty("server.config", config());
        StubServer.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> AdDataRepository.hasAd("banner") && logged("onAdLoadSucceeded fineadboost interstitial"));
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
        System.clearProperty("server.config");
    }

    static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * The SDK starts its pipeline once per process, and Robolectric gives each test a new
     * activity: so the three jobs run in one test, on one activity, as the game calls them.
     */
    @Test
    public void showBannerADShowPopADAndShowNativeAdShowTheHouseAds() throws Exception {
        View window = activity.getWindow().getDecorView();
        AppActivity.showBannerAD();
        await(() -> find(window, BannerAdView.class) != null);
        BannerAdView banner = (BannerAdView) find(window, BannerAdView.class);
        assertTrue(find(banner, "Turbo Racing") != null);
        assertTrue(logged("onAdShow fineadboost banner"));

        AppActivity.showPopAD();
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("main", started[0].getStringExtra("page"));
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, started[0]).setup();
        View root = screen.get().getWindow().getDecorView();
        assertTrue(find(root, "Puzzle Land") != null);
        find(root, screen.get().getString(R.string.sellevio_close)).performClick();
        screen.pause().stop().destroy();
        await(() -> logged("onAdClosed fineadboost interstitial"));

        assertTrue(AppActivity.isNativeLoaded());
        AppActivity.showNativeAd();
        await(() -> find(window, NativeAdView.class) != null);
        assertTrue(find(find(window, NativeAdView.class), "Turbo Racing") != null);
        assertTrue(logged("onAdShow fineadboost native"));
    }
}
