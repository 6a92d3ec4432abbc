/*
 * Checks that each analytics platform logs its start when the game activity is built, and that
 * UMGameAgent follows the activity through pause, resume and destroy. StubServer runs for the
 * whole class. logged and awaitLog are static helpers that the other tests in this package import.
 */
package com.sellevio.utils.data.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Idles the main looper first, so callbacks posted there write their logs before the search.
     * Matching is by containment, so an empty text matches any log under the tag, and callers use
     * that just to run the looper.
     */
    static boolean logged(String tag, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds, for work done on other threads.
     * The final assert fails with the tag and text in its message when time runs out.
     */
    static void awaitLog(String tag, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !logged(tag, text); i++) {
            Thread.sleep(50);
        }
        assertTrue(tag + ": " + text, logged(tag, text));
    }

    @Test
    public void platformsStartAtLaunchAndFollowTheActivity() throws Exception {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(logged("Adjust", "started, app token demo_adjust_token"));
        assertTrue(logged("AdjustPurchase", "started"));
        assertTrue(logged("GameAnalytics", "initialized, game key demo_ga_game_key"));
        assertTrue(logged("AppEventsLogger", "activateApp"));
        // outside the EU (the geo answer) umeng starts without asking
        awaitLog("UMGameAgent", "init");
        assertTrue(logged("UMGameAgent", "onResume AppActivity"));

        controller.pause();
        assertTrue(logged("UMGameAgent", "onPause AppActivity"));
        // Counts the onResume lines before resuming, so the check below asks for exactly one more,
        // whatever earlier resumes logged.
        long resumes = ShadowLog.getLogsForTag("UMGameAgent").stream().filter(l -> l.msg.startsWith("onResume")).count();
        controller.resume();
        assertEquals(resumes + 1, ShadowLog.getLogsForTag("UMGameAgent").stream().filter(l -> l.msg.startsWith("onResume")).count());
        controller.pause();
        // The event is sent while the activity is paused and must still reach UMGameAgent.
        AppActivity.censusEventTimes("ICON_UM");
        assertTrue(logged("UMGameAgent", "onEvent ICON_UM"));
        // onKillProcess must appear only after destroy, so it is checked absent first.
        assertFalse(logged("UMGameAgent", "onKillProcess"));
        controller.stop().destroy();
        assertTrue(logged("UMGameAgent", "onKillProcess"));
    }
}
