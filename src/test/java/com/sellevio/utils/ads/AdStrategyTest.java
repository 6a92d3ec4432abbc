/*
 * Tests how AdStrategy picks the interstitial network. The server is started once for the class
 * through AdsJobsTest's config-ads.json setup, and each test starts a game with its ads loaded and
 * saves the served last_app_cfg. configure deep-merges a test's changes into the stored
 * configuration, runs AdsAgent.init on it again and clears the order counts; picks then asks the
 * strategy directly, while popShows goes through the game's call. @After writes the saved JSON
 * back and runs configure once more, so one test's rules do not reach the next.
 */
package com.sellevio.utils.ads;

import static com.sellevio.utils.ads.AdsJobsTest.await;
import static com.sellevio.utils.ads.AdsJobsTest.events;
import static com.sellevio.utils.ads.AdsJobsTest.ready;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellevio.utils.ads.adapter.AdLoadInfo;
import com.sellevio.utils.ads.manager.InterstitialManager;
import com.sellevio.utils.ads.model.AdInfo;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.plugin.AppInitializer;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import server.StubServer;

/**
 * The ads strategy's choices of the interstitial network, with AdMob and InMobi both loaded
 * (config-ads.json, then the configuration's "adtype_ctrl" and "ad" changed as a new server
 * configuration would change them).
 */
@RunWith(RobolectricTestRunner.class)
public class AdStrategyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AdsJobsTest.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AdsJobsTest.stopServer();
    }

    private static String served;

    @Before
    public void start() throws Exception {
        AdsJobsTest.startLoaded();
        served = AppInitializer.prefs.getString("last_app_cfg");
    }

    @After
    public void serveTheFileAgain() throws Exception {
        AppInitializer.prefs.put("last_app_cfg", served);
        configure("{'ad':{'layerid':{}}}"); // the layer ids are kept while a configuration names none
    }

    /**
     * Deep merge: where both sides hold an object under a key, it recurses; otherwise the new
     * value replaces or adds. Arrays such as 'base' are therefore replaced whole, and merging
     * {'ad':{'strategy':...}} keeps the other keys of 'ad'.
     */
    private static void merge(JSONObject into, JSONObject from) throws Exception {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (from.get(key) instanceof JSONObject && into.optJSONObject(key) != null) {
                merge(into.getJSONObject(key), from.getJSONObject(key));
            } else {
                into.put(key, from.get(key));
            }
        }
    }

    /** A new configuration: the pipeline is started again on it, as on a configuration update. */
    static void configure(String changes) throws Exception {
        // Starts from the currently stored configuration, so changes from several configure calls
        // in one test build on each other until @After.
        JSONObject cfg = new JSONObject(AppInitializer.prefs.getString("last_app_cfg"));
        merge(cfg, new JSONObject(changes));
        AppInitializer.prefs.put("last_app_cfg", cfg.toString());
        AdsAgent.init(RuntimeEnvironment.getApplication());
        // Runs whatever init posted to the main looper before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared so the next request counts as the first one again, as in a new process.
        AdsJobsTest.newProcessCounts();
    }

    static void interstitialRule(String rule) throws Exception {
        // Replaces the whole base rule list with this single rule.
        configure("{'ad':{'strategy':{'interstitial':{'base':[" + rule + "]}}}}");
    }

    /**
     * Each call counts as a request and moves the order on, without showing anything; a null
     * answer is recorded as "none".
     */
    static List<String> picks(int n) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            AdInfo ad = AdStrategy.getInstance().getAdData("interstitial", "main", false);
            names.add(ad == null ? "none" : ad.name);
        }
        return names;
    }

    /** Asks for an interstitial at "main" as the game does; true when one was shown. */
    static boolean popShows() throws InterruptedException {
        // Both networks must be loaded, so that a false result comes from the strategy's rules and
        // not from a missing ad.
        await(() -> ready("inmobi") && ready("admob"));
        int before = events.size();
        AppActivity.showPopAD();
        shadowOf(Looper.getMainLooper()).idle();
        // A show is judged by a new event at the game's listener.
        boolean shown = events.size() > before;
        // Waits for the close, so that the next request starts with no ad on screen.
        if (shown) await(() -> events.get(events.size() - 1).startsWith("close"));
        return shown;
    }

    @Test
    public void orderPicksTheNthRequestThenWeightsDecide() throws Exception {
        interstitialRule("{'order':'admob,inmobi,admob','weight':'admob:1,inmobi:1'}");
        // Each of the three requests takes the order entry at its position.
        assertEquals(List.of("admob", "inmobi", "admob"), picks(3));
        // a name of the order without weight gives no pick; the loaded one by weight fills in
        interstitialRule("{'order':'tapjoy,inmobi','weight':'admob:1,inmobi:0'}");
        // Inmobi is second in the order but has weight 0, so it is passed over too, and both picks
        // fall to admob.
        assertEquals(List.of("admob", "admob"), picks(2));
    }

    @Test
    public void weightsShareThePicksAndTheLastEntryIsPickedToo() throws Exception {
        interstitialRule("{'weight':'admob:1,inmobi:1'}");
        List<String> even = picks(200);
        // With equal weights each network expects 100 of 200 picks; 60 leaves room for chance.
        assertTrue(Collections.frequency(even, "admob") > 60);
        assertTrue(Collections.frequency(even, "inmobi") > 60);
        interstitialRule("{'weight':'admob:3,inmobi:1'}");
        List<String> three = picks(200);
        // Weights 3:1 expect about 150 against 50 picks, so a margin of 40 holds with room to
        // spare.
        assertTrue(Collections.frequency(three, "admob") > Collections.frequency(three, "inmobi") + 40);
        interstitialRule("{'weight':'admob:0,inmobi:1'}");
        // A zero weight on the first entry leaves every pick to the last one.
        assertEquals(Collections.nCopies(20, "inmobi"), picks(20));
    }

    @Test
    public void inALayerTheHighestPriceForTheDevicesCountryWins() throws Exception {
        // One layer, layer1, with weight admob:9,inmobi:1; admob's layer price is default:1.0, and
        // inmobi's price text is filled in by format.
        String layers = "{'adtype_ctrl':{'ad_strategy_ctrl':1},'ad':{"
                + "'layerid':{'interstitial':{"
                + "'admob':[{'condition':'','priority':1,'layer':'layer1:ca-app-pub-1/1','price':{'layer1':'default:1.0'}}],"
                + "'inmobi':[{'condition':'','priority':1,'layer':'layer1:123456_1001','price':{'layer1':'%s'}}]}},"
                + "'strategy':{'interstitial':{'base':[],'layer':[{'condition':'','priority':1,'weight':'layer1:1',"
                + "'layer1':{'weight':'admob:9,inmobi:1','order':''}}]}}}}";
        configure(String.format(layers, "US:3.0,default:0.5"));
        // The test expects the device's country to be US: inmobi's US price of 3.0 beats admob's
        // 1.0 despite the 9:1 weights.
        assertEquals(Collections.nCopies(10, "inmobi"), picks(10));
        configure(String.format(layers, "GB:3.0,default:0.5"));
        // With no US entry, inmobi falls back to its default of 0.5, below admob's 1.0, so admob
        // wins every pick.
        assertEquals(Collections.nCopies(10, "admob"), picks(10));
    }

    @Test
    public void aGapLetsTheNextInterstitialShowOnlyAfterItPassed() throws Exception {
        // A gap of 60 s between interstitials.
        configure("{'adtype_ctrl':{'ad_gap':'interstitial:60','show_ad_levels':'main:100'}}");
        InterstitialManager gap = InterstitialManager.getInstance();
        gap.lastShowTime = System.currentTimeMillis() - 1_000; // one showed a second ago
        // A show one second ago is still inside the 60 s gap.
        assertFalse(popShows());
        gap.lastShowTime -= 61_000; // as if the last one showed 61 s ago
        assertTrue(popShows());
        Thread.sleep(5); // the gap counts from the show; no time passed would count as passed
        // The show that just happened starts a new gap.
        assertFalse(popShows());
    }

    @Test
    public void showLevelsShowTheNthOfEveryLevelRequests() throws Exception {
        configure("{'adtype_ctrl':{'ad_gap':'interstitial:3600'},'ad':{'strategy':{'interstitial':{"
                + "'level':[{'condition':'','priority':1,'show_ad_level':'main:3','show_ad_index':'main:2'}]}}}}");
        // A show one second ago and an hour-long gap would block, yet the expected results show
        // that the level rule still lets its requests through.
        InterstitialManager.getInstance().lastShowTime = System.currentTimeMillis() - 1_000;
        List<Boolean> shows = new ArrayList<>();
        for (int i = 0; i < 6; i++) shows.add(popShows());
        // With level 3 and index 2, the second of every three requests shows: requests 2 and 5 of
        // 6.
        assertEquals(List.of(false, true, false, false, true, false), shows);
    }

    /** As if the ad had been loaded that many seconds earlier. */
    static void age(AdLoadInfo ad, int seconds) {
        // The chained assignment sets all three times to the same value; for example, 61 seconds
        // moves them back by 61,000 ms from getLoadTime().
        ad.loadTime = ad.lastLoadTime = ad.loadedTime = ad.getLoadTime() - seconds * 1000L;
    }

    @Test
    public void aLoadedAdIsUsedOnlyUntilItsNetworksTimeout() throws Exception {
        // Timeouts in seconds: 60 for admob and applovin, 3600 for any other network.
        configure("{'adtype_ctrl':{'ad_timeout':'admob:60,applovin:60,default:3600'}}");
        interstitialRule("{'order':'admob,admob','weight':'admob:1,inmobi:1'}");
        // A freshly loaded admob is still within its timeout.
        assertEquals(List.of("admob"), picks(1));
        age(AdManager2.interstitialAds.get("admob"), 61);
        assertEquals(List.of("inmobi"), picks(1)); // the order's admob is too old: the fill-in
        assertTrue(AdsAgent.isVideoReady("main"));
        age(AdManager2.videoAds.get("applovin"), 61);
        // Video readiness follows the same timeout: applovin aged past 60 s no longer counts as
        // ready.
        assertFalse(AdsAgent.isVideoReady("main"));
    }
}
