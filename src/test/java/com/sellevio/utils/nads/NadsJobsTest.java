/*
 * Before each test, startLoaded starts StubServer and the game activity and waits until the
 * interstitial, video and native ads for "main" are loaded. Each test then calls AppActivity's
 * static ad methods and checks the outcome through ShadowLog counts or through whether the ad's
 * TextView is shown in the window. start() clears adLoadTimes and the log after loading, so every
 * count begins at zero. await, logged, adView, shown and startLoaded are reused by the other nads
 * tests, and the server stops only after the whole class.
 */
package com.sellevio.utils.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellevio.utils.nads.adconfig.AdConfig2;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivityTest;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * The nads pipeline's jobs (server config ngads_ctrl 1, AdMob for every ad type in adconfig.json),
 * each from AppActivity's static entry point.
 */
@RunWith(RobolectricTestRunner.class)
public class NadsJobsTest {

    /**
     * The activity built for the current test, used to look for ad views in its window.
     */
    private AppActivity activity;

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Ad callbacks are posted to the main looper, so the looper is idled before the first check
     * and after every sleep. It polls up to 100 times at 50 ms, about 5 seconds, and the final
     * assertTrue fails the test if the condition never holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the game and waits until an interstitial, a video and a native ad are loaded. */
    static AppActivity startLoaded() throws Exception {
        StubServer.start(); // here, not in @BeforeClass: HTTPS needs the test's security providers
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        AdManager m = AdManager.getInstance();
        // All three ad kinds must be ready for the "main" placement before a test starts, so no
        // test sees a load still in progress.
        await(() -> m.hasInterstitial("main") && m.hasVideo("main") && m.hasNative("main"));
        return activity;
    }

    /**
     * Counts log lines under every tag that contain the text, so tests can compare with an exact
     * number. A shorter text also counts longer messages, so "interstitial closed" counts
     * "interstitial closed: admob-interstitial-1".
     */
    public static long logged(String text) {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(text)).count();
    }

    /** The AdMob stand-in's view of that ad unit, shown in the activity's window, or null. */
    static View adView(AppActivity activity, String adUnit) {
        // Searches from the decor view, so a view added anywhere in the window is found, not only
        // inside the content view.
        return find(activity.getWindow().getDecorView(), "AdMob ad " + adUnit);
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given text exactly,
     * or null when none does. contentEquals compares characters, so any CharSequence type matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Null-safe. isShown is true only when the view and all of its ancestors are visible and
     * attached.
     */
    static boolean shown(View view) {
        return view != null && view.isShown();
    }

    @Before
    public void start() throws Exception {
        activity = startLoaded();
        AppActivity.hideNativeAd(); // what an earlier test showed
        // a start after the first shows the "home" interstitial: each test counts its own shows
        AdConfig2.getInstance().adLoadTimes.clear();
        // Clears the logs of startup and earlier tests, so the counts in each test cover only its
        // own calls.
        ShadowLog.reset();
    }

    @Test
    public void bannerShowsOnTheContentAndHides() throws InterruptedException {
        AppActivity.showBannerAD();
        await(() -> shown(adView(activity, "admob-banner-1")));
        View content = activity.findViewById(android.R.id.content);
        View v = adView(activity, "admob-banner-1");
        while (v != null && v != content) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        assertEquals(content, v);
        AppActivity.hideBannerAD();
        await(() -> !shown(adView(activity, "admob-banner-1")));
    }

    @Test
    public void interstitialAtAPageAndHomeAtStart() throws InterruptedException {
        AppActivity.showPopAD();
        // The interstitial is done only once its close is logged; the show count is checked after
        // that.
        await(() -> logged("interstitial closed: admob-interstitial-1") == 1);
        assertEquals(1, logged("onAdShow admob interstitial main"));
        // the game's activity made again (relaunched): its start shows the "home" interstitial
        AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
        await(() -> logged("onAdShow admob interstitial home") == 1);
        AppActivity.showNativeAd();
        // The native view is looked up in the new activity's window, because that is where the
        // show now happens.
        await(() -> shown(adView(again, "admob-native-1")));
    }

    @Test
    public void pauseInterstitialBeforeOrAfter() throws InterruptedException {
        AppActivity.showSuccessAdBegin();
        // The begin call's interstitial must close, and the "pause" interstitial must load again,
        // before the end calls.
        await(() -> logged("interstitial closed") == 1);
        await(() -> AdManager.getInstance().hasInterstitial("pause"));
        AppActivity.showSuccessAdEnd();
        // Idles the looper so a show posted by the first end call would already be logged. The
        // count stays at 1, so that call shows nothing, and only the second end call raises it to
        // 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("interstitial shown"));
        AppActivity.showSuccessAdEnd();
        await(() -> logged("interstitial shown") == 2);
    }

    @Test
    public void closedRewardedVideoReachesTheGame() throws Throwable {
        assertTrue(AppActivity.canPlayVideo());
        // The calls recorded around the block must be exactly one finishWatchView: the closed
        // video reached the game once.
        assertEquals(List.of("finishWatchView"), AppActivityTest.nativeCalls(() -> {
            AppActivity.playRewardVideo();
            await(() -> logged("onAdClosed admob video main") == 1);
        }));
        assertEquals(1, logged("onAdShow admob video main"));
        // One reward is logged for the single show.
        assertEquals(1, logged("onRewarded admob video main"));
    }

    @Test
    public void giftInterstitialShows() throws InterruptedException {
        assertTrue(AppActivity.canPlayVideoGift());
        AppActivity.playVideoGift();
        await(() -> logged("interstitial closed: admob-interstitial-1") == 1);
        // Here the gift is served by the main interstitial, counted once.
        assertEquals(1, logged("onAdShow admob interstitial main"));
    }

    @Test
    public void nativeAdShowsInEachFormAndHides() throws InterruptedException {
        assertTrue(AppActivity.isNativeLoaded());
        AppActivity.showNativeAd();
        await(() -> shown(adView(activity, "admob-native-1")));
        // The native view shows on its own, without the banner.
        assertFalse(shown(adView(activity, "admob-banner-1")));
        // Each form is hidden again before the next is shown, so every await sees a change from
        // hidden to shown.
        AppActivity.hideNativeAd();
        await(() -> !shown(adView(activity, "admob-native-1")));
        AppActivity.showNativeAdForLoading();
        await(() -> shown(adView(activity, "admob-native-1")));
        AppActivity.hideNativeAd();
        await(() -> !shown(adView(activity, "admob-native-1")));
        AppActivity.showNativeAdWithRect(0, 100, 300, 250, 0);
        await(() -> shown(adView(activity, "admob-native-1")));
    }
}
