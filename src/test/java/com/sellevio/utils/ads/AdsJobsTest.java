/*
 * Runs the ads pipeline's jobs through AppActivity's static entry points. Each test begins with
 * startLoaded, which builds the game and waits until the AppLovin video, the InMobi and AdMob
 * interstitials and a native ad for "main" are ready. It then wraps the game's listener so that
 * shows and closes are recorded in events, and clears those events and the strategy's order
 * counts. Tests call an entry point and await events or view state. AdStrategyTest reuses the
 * server start and stop, await, ready, events, startLoaded and newProcessCounts.
 */
package com.sellevio.utils.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevio.utils.AdListener;
import com.sellevio.utils.ads.adapter.AbstractInterstitialAd;
import com.sellevio.utils.ads.model.AdBase;

import org.cocos2dx.cpp.AppActivity;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The ads pipeline's jobs (config-ads.json: ngads_ctrl 0), each from AppActivity's entry point:
 * the strategy there picks AdMob banners, InMobi then AdMob interstitials, the AppLovin video and
 * the Facebook native ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /** "show name type" and "close name type" as the game's listener receives them. */
    static final List<String> events = new ArrayList<>();
    /**
     * Kept so tests can drive the game's lifecycle or rebuild the activity.
     */
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Set before the server starts, and cleared in stopServer so later suites do not inherit
        // it.
        System.setProperty("server.config", "config-ads.json");
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
        System.clearProperty("server.config");
    }

    /**
     * Unlike HouseAdsTest's await, each round moves the looper clock on by 50 ms, so delayed posts
     * such as the 500 ms pause ad or a 3 s banner return come due. 100 rounds give about 5 s of
     * both looper time and real time.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static boolean ready(String name) {
        // False both when the network has no interstitial entry and when its ad is not loaded yet.
        AbstractInterstitialAd ad = AdManager2.interstitialAds.get(name);
        return ad != null && ad.isAdReady();
    }

    /** Starts the game, waits for an ad of each type and records what reaches the game's listener. */
    static ActivityController<AppActivity> startLoaded() throws InterruptedException {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        await(() -> AdManager2.videoAds.containsKey("applovin") && AdManager2.videoAds.get("applovin").isAdReady()
                && ready("inmobi") && ready("admob") && AdsAgent.isNativeReady("main"));
        AdListener game = AdsAgent.adListenerHolder.delegate;
        // Wraps only AppActivity's own listener; a second startLoaded in one test finds this
        // wrapper, whose enclosing class is the test, and leaves it as it is.
        if (game.getClass().getEnclosingClass() == AppActivity.class) {
            AdsAgent.setAdListener(new AdListener() {
                @Override
                public void onAdShow(AdBase ad) {
                    events.add("show " + ad.name + " " + ad.type);
                }

                @Override
                public void onAdClosed(AdBase ad) {
                    events.add("close " + ad.name + " " + ad.type);
                    game.onAdClosed(ad); // AppActivity's listener: finishWatchView for a video
                }
            });
        }
        // Drops events from loading and from earlier tests, since the list is static.
        events.clear();
        newProcessCounts();
        return controller;
    }

    /** The strategy's per-process request counts start again, as in a new process. */
    static void newProcessCounts() {
        try {
            // The count map is private, so it is cleared through reflection; a missing field fails
            // the test as an AssertionError.
            java.lang.reflect.Field f = com.sellevio.utils.ads.common.AdStrategy.class.getDeclaredField("orderCountMap");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(com.sellevio.utils.ads.common.AdStrategy.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static View find(View view, String text) {
        // Whole-text match via contentEquals, unlike HouseAdsTest's prefix match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Before
    public void start() throws InterruptedException {
        controller = startLoaded();
        activity = controller.get();
    }

    @Test
    public void bannerOfTheStrategysNetworkShowsAndHides() throws InterruptedException {
        AppActivity.showBannerAD();
        // The banner's text view must both exist and be shown.
        await(() -> find(activity.getWindow().getDecorView(), "AdMob ad ca-app-pub-1/2") != null
                && find(activity.getWindow().getDecorView(), "AdMob ad ca-app-pub-1/2").isShown());
        assertTrue(events.contains("show admob banner"));
        AppActivity.hideBannerAD();
        // After hiding, the view stays in the tree but is no longer shown.
        await(() -> !find(activity.getWindow().getDecorView(), "AdMob ad ca-app-pub-1/2").isShown());
    }

    @Test
    public void aNativeShownSoonAfterAnInterstitialKeepsTheBannerAway() throws InterruptedException {
        controller.pause().stop().destroy(); // native ads show in an activity made after the config
        activity = startLoaded().get();
        com.sellevio.utils.ads.manager.NativeManager.getInstance().nativeShown = false; // no native shown yet in this process
        AppActivity.showBannerAD();
        await(() -> find(activity.getWindow().getDecorView(), "AdMob ad ca-app-pub-1/2") != null);
        View banner = find(activity.getWindow().getDecorView(), "AdMob ad ca-app-pub-1/2");
        AppActivity.showPopAD(); // the banner comes back 3 s after the close...
        await(() -> events.contains("close inmobi interstitial"));
        AppActivity.showNativeAd(); // ...unless a native ad shows first
        View view = AdManager2.nativeAds.get("facebook").getAdView();
        await(view::isShown);
        // Four seconds of looper time pass the 3 s delay after which the banner would come back.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertFalse(banner.isShown());
    }

    @Test
    public void interstitialAtAPageFollowsTheOrder() throws InterruptedException {
        AppActivity.showPopAD();
        // The first request follows the order's first entry, inmobi; the second request's admob is
        // awaited after inmobi has loaded again.
        await(() -> events.contains("close inmobi interstitial"));
        await(() -> ready("inmobi"));
        AppActivity.showPopAD();
        await(() -> events.contains("close admob interstitial"));
        assertEquals("show inmobi interstitial", events.get(0));
    }

    @Test
    public void homeShowsOncePerProcessAndKeepsTheOrder() throws InterruptedException {
        // the start's "home" came before the configuration: it is used up
        assertTrue(AdsAgent.homeShown);
        AdsAgent.homeShown = false;
        // The flag is reset so that "home" can be asked for once more in this process.
        com.sellevio.utils.SDKAgent.showInterstitial("home");
        await(() -> events.contains("close inmobi interstitial"));
        com.sellevio.utils.SDKAgent.showInterstitial("home");
        shadowOf(Looper.getMainLooper()).idle();
        // The second "home" request shows nothing: exactly one show event.
        assertEquals(1, events.stream().filter(e -> e.startsWith("show")).count());
        await(() -> ready("inmobi"));
        AppActivity.showPopAD(); // the first non-home request: still the order's first
        // Events so far: show and close of the home ad, then show and close of this one, so the
        // third event is the order's first network again.
        await(() -> events.size() == 4 && events.get(2).equals("show inmobi interstitial"));
    }

    @Test
    public void pauseInterstitialShowsAfterThePause() throws InterruptedException {
        // posweight 0|100: never before, always after, 500 ms late
        AppActivity.showSuccessAdBegin();
        // Nothing shows when the pause begins.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        AppActivity.showSuccessAdEnd();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing shows at once when the pause ends either; await's clock steps let the delayed
        // show fire.
        assertTrue(events.isEmpty());
        await(() -> events.contains("close inmobi interstitial"));
    }

    @Test
    public void rewardedVideoCloseReachesTheGame() throws InterruptedException {
        assertTrue(AppActivity.canPlayVideo());
        AppActivity.playRewardVideo();
        await(() -> events.contains("close applovin video"));
        assertTrue(events.contains("show applovin video"));
    }

    @Test
    public void giftShowsAnInterstitialFirst() throws InterruptedException {
        assertTrue(AppActivity.canPlayVideoGift());
        AppActivity.playVideoGift();
        await(() -> events.contains("close inmobi interstitial"));
        // The gift call shows an interstitial, and no video shows with it.
        assertFalse(events.contains("show applovin video"));
    }

    @Test
    public void nativeAdShowsInTheActivityMadeAgain() throws InterruptedException {
        controller.pause().stop().destroy();
        activity = startLoaded().get();
        assertTrue(AppActivity.isNativeLoaded());
        AppActivity.showNativeAd();
        View view = AdManager2.nativeAds.get("facebook").getAdView();
        // The native view must sit in the rebuilt activity's window, not in the destroyed one.
        await(() -> view.isShown() && view.getRootView() == activity.getWindow().getDecorView());
        assertTrue(events.contains("show facebook native"));
        AppActivity.hideNativeAd();
        await(() -> !view.isShown());
    }

    @Test
    public void lifecycleCallsReachTheNetworksInStep() throws InterruptedException {
        List<String> calls = new ArrayList<>();
        // A probe added to the interstitial map receives the lifecycle calls that each loaded
        // network gets.
        AdManager2.interstitialAds.put("probe", new AbstractInterstitialAd() {
            @Override
            public void onActivityStart(Activity a) {
                calls.add("start");
            }

            @Override
            public void onActivityStop(Activity a) {
                calls.add("stop");
            }

            @Override
            public void onActivityDestroy(Activity a) {
                calls.add("destroy");
            }
        });
        controller.pause();
        // Pausing alone already reaches the networks as onActivityStop.
        assertEquals(List.of("stop"), calls);
        controller.resume();
        assertEquals(List.of("stop", "start"), calls);
        // Stop after pause adds no second stop call; only destroy is new.
        controller.pause().stop().destroy();
        assertEquals(List.of("stop", "start", "stop", "destroy"), calls);
        // Removed, because the map is static and later tests would otherwise see the probe.
        AdManager2.interstitialAds.remove("probe");
    }
}
