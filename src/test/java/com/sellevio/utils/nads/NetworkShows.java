package com.sellevio.utils.nads;

import static com.sellevio.utils.nads.NadsJobsTest.await;
import static com.sellevio.utils.nads.NadsJobsTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.sellevio.utils.AdListener;
import com.sellevio.utils.R;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.AdAdapter;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.nads.manager.BannerAdManager;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.StubServer;

/**
 * One network on the nads pipeline, started on its ad config data file as the README start
 * command does, each ad type it serves shown from AppActivity's entry points: a banner in the
 * activity, each interstitial named (in order) shown once and closed, the native ad's view shown,
 * the rewarded video shown once, rewarded and closed through the game's listener; the network
 * reports the banner's and each fullscreen ad's show (AdsListener logs onAdShow).
 * A subclass is one network (surefire gives each class a JVM of its own). null: type not served.
 */
abstract class NetworkShows {

    private final String adConfig, banner, nativeAd, video;
    private final String[] interstitials;
    private final List<String> game = new ArrayList<>();
    /** The event the network's video sends for its reward (AdsListener logs it) and how often; only onRewarded reaches the game. */
    String reward = "onRewarded";
    int rewards = 1;

    NetworkShows(String adConfig, String banner, String nativeAd, String video, String... interstitials) {
        this.adConfig = adConfig;
        this.banner = banner;
        this.nativeAd = nativeAd;
        this.video = video;
        this.interstitials = interstitials;
    }

    private static String showing(String type) {
        AdAdapter a = AdManager.getInstance().showingAdapters.get(type.hashCode());
        return a == null ? null : a.getAd().name;
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void eachAdTypeLoadsAndShowsThroughTheGame() throws Exception {
        System.setProperty("server.adconfig", adConfig);
        StubServer.start(); // here, not in @BeforeClass: HTTPS needs the test's security providers
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdManager m = AdManager.getInstance();
        await(() -> (banner == null || m.hasBannerReady()) && m.hasInterstitial("main")
                && (video == null || m.hasVideo("main")) && (nativeAd == null || m.hasNative("main")));
        AdListener appActivity = m.listener;
        m.setListener(new AdListener() {
            @Override
            public void onAdClosed(AdBase ad) {
                game.add("closed " + ad.name + " " + ad.type);
                appActivity.onAdClosed(ad); // a video's close calls the native finishWatchView
            }

            @Override
            public void onRewarded(AdBase ad) {
                game.add("rewarded " + ad.name + " " + ad.type);
            }
        });

        if (banner != null) {
            AppActivity.showBannerAD();
            ViewGroup view = BannerAdManager.getInstance().getAdView(activity);
            await(() -> banner.equals(showing("banner")) && view.getChildCount() > 0 && view.getChildAt(0).isShown());
            assertTrue(logged("onAdShow " + banner + " banner") > 0);
        }
        for (int i = 0; i < interstitials.length; i++) {
            String closed = "closed " + interstitials[i] + " interstitial";
            long before = game.stream().filter(closed::equals).count();
            AppActivity.showPopAD();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.findViewById(R.id.sellevio_closeBtn).performClick();
            }
            await(() -> game.stream().filter(closed::equals).count() == before + 1);
        }
        if (nativeAd != null) {
            assertTrue(AppActivity.isNativeLoaded());
            AppActivity.showNativeAd();
            await(() -> nativeAd.equals(showing("native")));
            NativeAdAdapter shown = (NativeAdAdapter) m.showingAdapters.get("native".hashCode());
            await(() -> shown.container.getChildCount() > 0 && shown.container.isShown());
        }
        if (video != null) {
            assertTrue(AppActivity.canPlayVideo());
            game.clear();
            AppActivity.playRewardVideo();
            String closed = "closed " + video + " video";
            await(() -> game.contains(closed));
            assertEquals(rewards, logged(reward + " " + video + " video"));
            List<String> heard = new ArrayList<>(Collections.nCopies(reward.equals("onRewarded") ? rewards : 0, "rewarded " + video + " video"));
            heard.add(closed);
            assertEquals(heard, game);
        }
        for (String name : interstitials) { // each show is counted once
            assertEquals(List.of(interstitials).stream().filter(name::equals).count(), logged("onAdShow " + name + " interstitial"));
        }
        assertEquals(video == null ? 0 : 1, logged("onAdShow " + video + " video"));
    }
}
