/*
 * Builds the activity before each test, then calls DataAgent's ad and task trackers and reads
 * Robolectric's ShadowLog under the Adjust tag to check what was tracked. adjustEvents keeps only
 * messages starting with "trackEvent <token> ", so each check sees the events of a single token.
 * The second test stores a config with biz_log_ctrl "ad:0" and reloads it before tracking, and
 * expects ad events to be dropped while task events still pass.
 */
package com.sellevio.utils.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sellevio.utils.plugin.AppConfigManager;
import com.sellevio.utils.plugin.AppInitializer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DataAgentTest {

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * The space after the token stops one token from matching a longer one that begins with it,
     * for example "ad_show" against a message for "ad_show_end".
     */
    private static List<String> adjustEvents(String token) {
        return ShadowLog.getLogsForTag("Adjust").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("trackEvent " + token + " ")).collect(Collectors.toList());
    }

    @Test
    public void adAndTaskEventsGoToAdjustWithTheirParameters() {
        DataAgent.trackAdEvent("video", "ad_show", "unit-1", "pause", "admob", "default");
        DataAgent.trackTaskEvent("2", "task_click", "main", "task-7", "follow", "3", "pub-demo");

        // get(0) throws when no ad_show event was logged, so a missing event fails the test
        // instead of skipping the parameter checks.
        String ad = adjustEvents("ad_show").get(0);
        // The checks only test containment, so parameter order is free. "terminalId=" and
        // "sdkInt=" prove that the key is present without fixing its value.
        for (String p : new String[]{"type=video", "adId=unit-1", "page=pause", "name=admob", "extra=default", "appKey=demo_app_key", "terminalId=", "sdkInt="}) {
            assertTrue(p + " in " + ad, ad.contains(p));
        }
        String task = adjustEvents("task_click").get(0);
        for (String p : new String[]{"enterType=2", "page=main", "targetId=task-7", "extra=follow", "taskType=3", "adPubId=pub-demo", "appKey=demo_app_key"}) {
            assertTrue(p + " in " + task, task.contains(p));
        }
    }

    @Test
    public void theConfigurationSwitchesAKindOfEventsOff() {
        // The config must be in prefs before initConfig reads it, and initConfig must run before
        // tracking, or the switch would not be in effect.
        AppInitializer.prefs.put("last_app_cfg", "{\"adtype_ctrl\":{\"biz_log_ctrl\":\"ad:0\"}}");
        AppConfigManager.getInstance().initConfig();
        DataAgent.trackAdEvent("video", "ad_show", "unit-1", "pause", "admob", "default");
        DataAgent.trackTaskEvent("2", "task_click", "main", "task-7", "follow", "3", "pub-demo");
        assertEquals(0, adjustEvents("ad_show").size());
        assertEquals(1, adjustEvents("task_click").size());
    }
}
