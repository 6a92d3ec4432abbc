package com.sellevio.utils.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * One network on the nads pipeline, started on its ad config data file as the README start
 * command does, each ad type it serves shown from AppActivity's entry points: a banner in the
 * activity, each interstitial named (in order) shown once and closed, the native ad's view shown,
 * the rewarded video shown once, rewarded once and closed once through the game's listener.
 * A subclass is one network (surefire gives each class a JVM of its own). null: type not served.
 */
abstract class NetworkShows {

    private final String adConfig, banner, nativeAd, video;
    private final String[] interstitials;
    private final List<String> game = new ArrayList<>();

    NetworkShows(String adConfig, String banner, String nativeAd, String video, String... interstitials) {
        this.adConfig = adConfig;
        this.banner = banner;
        this.nativeAd = nativeAd;
        this.video = video;
        this.interstitials = interstitials;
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
            View view = BannerAdManager.getInstance().getAdView(activity);
            await(() -> banner.equals(showing("banner")) && view.isShown());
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
            await(() -> game.contains("closed " + video + " video"));
            assertEquals(List.of("rewarded " + video + " video", "closed " + video + " video"), game);
        }
        for (String name : interstitials) { // each show is counted once
            assertEquals(List.of(interstitials).stream().filter(name::equals).count(), logged("onAdShow " + name + " interstitial"));
        }
        assertEquals(video == null ? 0 : 1, logged("onAdShow " + video + " video"));
    }
}
