/*
 * Robolectric tests of the house ads behind the game's icon, exit and "more" calls. Before each
 * test, the stub server and a new AppActivity are started, and the test waits until the repository
 * holds both an "icon" and a "more" ad. It also saves the served campaign JSON and
 * Config.cfgTestId, so that the @After method can put them back after tests that overwrite either
 * one. The helpers await, find and open carry most steps: poll the looper, search a view tree, and
 * turn the next started intent into an AdActivity. FineAdBoostCase and OfferPageTest reuse await
 * and find.
 */
package com.sellevio.utils.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevio.utils.ExitListener;
import com.sellevio.utils.R;
import com.sellevio.utils.SDKAgent;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.model.SelfAdData;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;

import org.cocos2dx.cpp.AppActivity;
import org.junit.AfterClass;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

import server.StubServer;

/** House ads from the served campaign: the game's icon, exit and "more" calls. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    private AppActivity activity;
    private String served;
    private int sysLogCtrl;

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Polls at most 100 times, each time running the main looper's due tasks and then sleeping 50
     * ms, which gives loads on other threads about 5 s of real time. It does not advance the
     * looper clock, so tasks posted with a delay stay pending.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs whatever the final check posted, then the assertion fails the test if
        // the condition still does not hold.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Started in the test's sandbox, where HTTPS works (not from @BeforeClass). */
    @Before
    public void start() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Both ad types are awaited because the tests below read icon and "more" data straight
        // after setup.
        await(() -> AdDataRepository.hasAd("icon") && AdDataRepository.hasAd("more"));
        // Saved so that tests that put their own campaign into prefs can be undone by restore.
        served = AppInitializer.prefs.getString("last_app_campaign");
        sysLogCtrl = Config.cfgTestId;
    }

    /** The served campaign and sys_log_ctrl result again, for a test that changed them. */
    @After
    public void restore() {
        AppInitializer.prefs.put("last_app_campaign", served);
        Config.cfgTestId = sysLogCtrl;
    }

    /** The first view under root of this class, or showing text that starts with this string. */
    static View find(View root, Object what) {
        // A Class argument matches by isInstance; any other argument is treated as a String and
        // matched as a prefix of a TextView's text, so "Puzzle" finds the TextView showing "Puzzle
        // Land".
        if (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && ((TextView) root).getText().toString().startsWith((String) what)) {
            return root;
        }
        // Searches depth-first in child order, so the first match in pre-order wins; for a view
        // that is not a ViewGroup the loop never runs.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), what);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Checks that the game activity's next started intent targets AdActivity with the expected
     * view_type (the extra defaults to 0, which neither 1 nor 4 used here can equal), then builds
     * that AdActivity through setup so its views exist.
     */
    private AdActivity open(int viewType) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(viewType, intent.getIntExtra("view_type", 0));
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    private static boolean logged(String text) {
        // Matches a substring of any captured log message, from this test or an earlier one in the
        // same run.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void showOptADPlacesTheIconAndAClickIsCounted() throws Exception {
        assertTrue(AppActivity.canShowOptAD());
        // An 80 by 80 icon asked for at x 100, y 200 is expected at left margin 70 and top margin
        // 160, that is 30 and 40 less than the given point.
        AppActivity.showOptAD(100, 200, 80, 80);
        // The placement is posted to the main looper, so the icon only exists after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = (ImageView) find(activity.findViewById(android.R.id.content), ImageView.class);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        assertEquals(70, params.leftMargin);
        assertEquals(160, params.topMargin);
        assertEquals(80, params.width);
        assertEquals(80, params.height);
        // The click is made only once the picture has arrived, so the icon has its data.
        await(() -> icon.getDrawable() != null);
        icon.performClick();
        assertTrue(logged("onEvent ICON_UM"));
        // The ad screen is started from the application context, not from the game activity, so
        // its intent is read from the application's shadow.
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // The clicked app's data travels to AdActivity as the serializable "icon_data" extra.
        assertEquals("com.example.puzzle", ((SelfAdData) ad.getSerializableExtra("icon_data")).pkgname);
    }

    @Test
    public void hideOptADTakesTheIconAway() {
        AppActivity.showOptAD(100, 200, 80, 80);
        shadowOf(Looper.getMainLooper()).idle();
        View icon = find(activity.findViewById(android.R.id.content), ImageView.class);
        AppActivity.hideOptAD();
        // Hiding detaches the view from its parent rather than only making it invisible.
        assertNull(icon.getParent());
    }

    @Test
    public void exitADNoKeepsTheGame() {
        AppActivity.ExitAD();
        AdActivity screen = open(1);
        assertEquals("Puzzle Land", ((TextView) find(screen.getWindow().getDecorView(), "Puzzle")).getText());
        // The "no" answer finishes only the ad screen; the game activity keeps running.
        find(screen.getWindow().getDecorView(), screen.getString(R.string.sellevio_exit_no)).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreListsTheCampaignsAppsAndOpensTheOneTapped() {
        AppActivity.More();
        // The "more" list opens as view type 4, the exit screen as type 1.
        AdActivity screen = open(4);
        View farm = find(screen.getWindow().getDecorView(), "Happy Farm");
        assertTrue(find(screen.getWindow().getDecorView(), "Puzzle Land") != null);
        ((View) farm.getParent()).performClick();
        assertEquals("market://details?id=com.example.farm", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aCampaignsPicturesAreFetchedIntoTheCache() throws Exception {
        String url = "http://img.api-server.example/res/1/racing_large.png";
        // The cached file is deleted first, so the later isCached can only come true through a new
        // fetch.
        ImageLoader.getInstance().cachedFile(url).delete();
        AppInitializer.prefs.put("last_app_campaign", "{\"more\":[{\"pkgname\":\"c.d\",\"icon\":\"racing_large.png\"}]}");
        // The campaign names only a file, and the list returns it expanded to the full image URL
        // awaited below.
        assertEquals(url, AdDataRepository.getAdList("more").get(0).iconurl);
        await(() -> ImageLoader.getInstance().isCached(url));
    }

    // the rules the jobs rest on

    @Test
    public void whereSysLogCtrlDoesNotMatchTheIconOpensTheStorePageAtOnce() {
        // A cfgTestId of 0 makes the icon skip the ad screen; the campaign is restored afterwards
        // by restore.
        Config.cfgTestId = 0;
        AppActivity.showOptAD(100, 200, 80, 80);
        shadowOf(Looper.getMainLooper()).idle();
        find(activity.findViewById(android.R.id.content), ImageView.class).performClick();
        assertEquals("market://details?id=com.example.puzzle", shadowOf(activity).getNextStartedActivity().getDataString());
        // The click is still counted even though no ad screen opens.
        assertTrue(logged("onEvent ICON_UM"));
    }

    @Test
    public void theExitAnswerReachesTheGamesListenerOnce() throws Exception {
        StringBuilder answers = new StringBuilder();
        ExitListener listener = new ExitListener() {
            @Override
            public void onExit() {
                answers.append("exit ");
            }

            @Override
            public void onNo() {
                answers.append("no ");
            }
        };
        SDKAgent.showExit(activity, listener);
        AdActivity screen = open(1);
        find(screen.getWindow().getDecorView(), screen.getString(R.string.sellevio_exit_yes)).performClick();
        // A second screen built from the same intent is backed out after "yes"; the expected "exit
        // no " shows that this adds no answer, since this showExit already answered once.
        Robolectric.buildActivity(AdActivity.class, screen.getIntent()).setup().get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        SDKAgent.showExit(activity, listener);
        // A new showExit gets a new answer: backing out of its screen reports onNo.
        open(1).onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit no ", answers.toString());
    }

    @Test
    public void anotherCampaignReplacesTheAdsAndPagesChooseThem() {
        // This campaign has a single interstitial limited to the "pause" page, with no icon or
        // "more" ads.
        AppInitializer.prefs.put("last_app_campaign", "{\"interstitial\":[{\"pkgname\":\"a.b\",\"title\":\"Pause ad\",\"pages\":[\"pause\"]}]}");
        // Without an icon ad the game is told it cannot show one, and showOptAD places nothing.
        assertFalse(AppActivity.canShowOptAD());
        AppActivity.showOptAD(100, 200, 80, 80);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(activity.findViewById(android.R.id.content), ImageView.class));
        AppActivity.More();
        // With no "more" ads, More starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AppActivity.ExitAD();
        AdActivity exit = open(1);
        // The exit screen still opens, but it does not show the interstitial's app.
        assertNull(find(exit.getWindow().getDecorView(), "Pause ad"));
        // Page filtering: the ad is returned for "pause" and null for "main".
        assertEquals("Pause ad", AdDataRepository.getAdData("interstitial", "pause").title);
        assertNull(AdDataRepository.getAdData("interstitial", "main"));
    }
}
