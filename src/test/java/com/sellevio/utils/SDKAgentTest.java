/*
 * Checks that a geo condition in the stored app config decides AppActivity.canGoolge. It starts
 * the activity under Robolectric, then stores a config whose sys_log_ctrl reads "geo=" plus the
 * current geo code and expects true. It then stores "geo!=" with the same code and expects false.
 */
package com.sellevio.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellevio.utils.common.RandomUtils;
import com.sellevio.utils.plugin.AppConfigManager;
import com.sellevio.utils.plugin.AppInitializer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKAgentTest {

    @Test
    public void canGoolgeAnswersTheConfigurationsCondition() {
        // The activity's lifecycle runs before any config is written.
        Robolectric.buildActivity(AppActivity.class).setup();
        AppInitializer.prefs.put("last_app_cfg", "{\"adtype_ctrl\":{\"sys_log_ctrl\":\"geo=" + RandomUtils.getGeoCode() + "\"}}");
        // initConfig is called after each write so that the newly stored config is read before the
        // assertion.
        AppConfigManager.getInstance().initConfig();
        assertTrue(AppActivity.canGoolge());
        AppInitializer.prefs.put("last_app_cfg", "{\"adtype_ctrl\":{\"sys_log_ctrl\":\"geo!=" + RandomUtils.getGeoCode() + "\"}}");
        AppConfigManager.getInstance().initConfig();
        assertFalse(AppActivity.canGoolge());
    }
}
