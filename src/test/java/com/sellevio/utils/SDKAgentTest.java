package com.sellevio.utils;

import static org.junit.Assert.assertTrue;

import com.sellevio.utils.ads.model.AdBase;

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
}
