/*
 * Drives the task features the way the game does, through AppActivity's static entry points,
 * against the config and task files the stub server serves. Each test starts the server fresh and
 * launches the game. It waits until the task list and the unpacked offer wall page exist. It then
 * checks the activities started, the answers to OfferBridge calls made as the page would make
 * them, and the calls sent to the game's native side when coins are paid.
 */
package com.sellevio.utils.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sellevio.utils.R;
import com.sellevio.utils.common.bridge.BridgeFactory;
import com.sellevio.utils.plugin.ConfigChainTest;
import com.sellevio.utils.task.data.TaskDataManager;
import com.sellevio.utils.task.model.Task;
import com.sellevio.utils.task.view.WebActivity;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppActivityTest;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import server.StubServer;

/**
 * The task jobs from the game's entry points, on the configuration the server stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {

    // per test, in Robolectric's sandbox (HTTPS fails when the server is started before the class)
    @Before
    public void startServer() throws Exception {
        StubServer.start();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Launches the game and waits until the served task list is parsed and
     * offerwall/offerwall.html has been written under TASK_DIR, since the offer wall page loads
     * that file.
     */
    private static ActivityController<AppActivity> start() throws Exception {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        ConfigChainTest.await(() -> TaskDataManager.getInstance().getTotalTaskList() != null
                && new File(com.sellevio.utils.task.util.TaskConfig.TASK_DIR, "offerwall/offerwall.html").isFile());
        return game;
    }

    /**
     * After the experience time (moved back here rather than waited for), coming back pays.
     */
    private static void comeBackAfterTheTask(ActivityController<AppActivity> game) {
        Task running = TaskDataManager.getInstance().getExecuteTask();
        // Moving the start 31 s back puts the elapsed time past the experience time without
        // sleeping. Pausing and resuming the game then runs the completion check that pays.
        running.setStartTaskTime(running.getStartTaskTime() - 31_000L);
        game.pause().resume();
    }

    /**
     * Sends the JSON prompt the page's script would send to OfferBridge. args is spliced in
     * unquoted, so it must already be a JSON value.
     */
    private static String call(WebActivity page, String method, String args) {
        return BridgeFactory.handlePrompt(page, page.findViewById(R.id.sellevio_task_webView),
                "{\"bridge\":\"OfferBridge\",\"method\":\"" + method + "\",\"args\":" + args + "}");
    }

    @Test
    public void offerWallShowsTheTasksAndCarriesOutATappedOne() throws Exception {
        ActivityController<AppActivity> game = start();
        AppActivity.showOffer();
        // showOffer starts WebActivity from the game. The recorded intent is taken and the
        // activity is built from it here, since Robolectric only records started activities.
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.sellevio_task_webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/task/offerwall/offerwall.html"));

        // Three tasks are served, and app-puzzle must carry its 50-coin reward.
        JSONArray list = new JSONObject(call(page, "getTaskList", "{}")).getJSONArray("list");
        assertEquals(3, list.length());
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("id").equals("app-puzzle")) {
                assertEquals(50, list.getJSONObject(i).getInt("rewards_count"));
            }
        }
        assertEquals("Coins", new JSONObject(call(page, "getTaskListHead", "{}")).getString("coinUnit"));

        // Executing a task answers "true" and opens the target app's package; an unknown method
        // answers the empty string.
        assertEquals("true", call(page, "executeTask", "{\"id\":\"app-puzzle\"}"));
        assertEquals("com.example.puzzle", shadowOf(page).getNextStartedActivity().getPackage());
        assertEquals("", call(page, "noSuchCall", "{}"));
    }

    @Test
    public void theFacebookFollowTaskIsCarriedOutAndPaysItsCoinsOnReturn() throws Throwable {
        ActivityController<AppActivity> game = start();
        assertFalse(AppActivity.getfacebooktype());
        AppActivity.showfacebook();
        Intent open = shadowOf(game.get()).getNextStartedActivity();
        assertEquals("com.facebook.katana", open.getPackage());
        assertEquals("fb://page/1", open.getDataString());
        assertFalse(AppActivity.getlift());

        // Coming back after the task sends exactly one native call, finishgift with 20 coins.
        // After it the gift flag is set, the rewards message is consumed and the follow is
        // recorded.
        assertEquals(List.of("finishgift 20"), AppActivityTest.nativeCalls(() -> comeBackAfterTheTask(game)));
        assertTrue(AppActivity.getlift());
        assertNull(TaskDataManager.getInstance().getRewardsMsg());
        assertTrue(AppActivity.getfacebooktype());
    }
}
