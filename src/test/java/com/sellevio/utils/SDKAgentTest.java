package com.sellevio.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellevio.utils.ads.model.AdBase;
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
    public void gameListenersReachTheNativeSide() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Both call into the native stand-in; a missing native method would throw here.
        SDKAgent.adListener.onAdClosed(new AdBase("admob", "video"));
        SDKAgent.taskActiveListener.onReward(activity, 20);
        assertTrue(AppActivity.getlift());
    }

    @Test
    public void canGoolgeAnswersTheConfigurationsCondition() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppInitializer.prefs.put("last_app_cfg", "{\"adtype_ctrl\":{\"sys_log_ctrl\":\"geo=" + RandomUtils.getGeoCode() + "\"}}");
        AppConfigManager.getInstance().initConfig();
        assertTrue(AppActivity.canGoolge());
        AppInitializer.prefs.put("last_app_cfg", "{\"adtype_ctrl\":{\"sys_log_ctrl\":\"geo!=" + RandomUtils.getGeoCode() + "\"}}");
        AppConfigManager.getInstance().initConfig();
        assertFalse(AppActivity.canGoolge());
    }
}
