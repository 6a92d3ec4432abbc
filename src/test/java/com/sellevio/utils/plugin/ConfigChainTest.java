/*
 * Checks the config chain against the stub server, which is started once for the class. The first
 * start fetches the config, applies it and stores it. A later start without the server falls back
 * on the stored copy, as do failed or undecryptable answers. A test device gets its own config,
 * and condition strings are matched against the device's geo and language. Config and
 * AppInitializer.prefs are static and shared by the tests. The public await helper is reused by
 * other test classes to poll the main looper.
 */
package com.sellevio.utils.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.common.RandomUtils;
import com.sellevio.utils.common.http.HttpResponse;

import org.cocos2dx.cpp.AppActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigChainTest {

    /**
     * One stub server serves every test of the class; the first test stops it midway and starts it
     * again before it returns.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Polls the condition up to 100 times, idling the main looper and sleeping 50 ms between
     * polls, so it waits about 5 s at most. One last idle runs work queued by the final poll
     * before the condition is asserted, so a timeout fails the test.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Wraps the stub server's encryption of the JSON under the given key in a 200 response, as the
     * server would answer a config request.
     */
    private static HttpResponse encrypted(String json, String key) throws Exception {
        return new HttpResponse(200, StubServer.encrypt(json, key).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void startFetchesTheConfigAndRunsOnTheStoredOneWithoutServer() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // The config-ready log line marks that the fetched config has been applied, so the asserts
        // below see its values.
        await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("SDKAgent config ready")));
        assertEquals(1, Config.count);
        assertEquals("pub-demo", Config.adSource);
        assertEquals("app-demo", Config.adTask);
        assertEquals(21600, Config.dataRefreshInterval);
        assertEquals(1, Config.cfgTestId);
        // The fetch leaves version "1", the raw config and the geo code in prefs for later starts.
        assertEquals("1", AppInitializer.prefs.getString("last_app_version"));
        assertTrue(AppInitializer.prefs.getString("last_app_cfg").contains("ngads_ctrl"));
        assertEquals("US", AppInitializer.prefs.getString("ipfeature"));
        await(() -> ",casual".equals(Config.lastSynseed));

        // With the server down and the in-memory values cleared, initConfig and checkUpdate must
        // rebuild count and adSource from the stored config alone. The 300 ms sleep gives the
        // failing fetch time to run before the values are checked.
        StubServer.stop();
        Config.count = 0;
        Config.adSource = null;
        AppConfigManager.getInstance().initConfig();
        AppConfigManager.getInstance().checkUpdate();
        Thread.sleep(300);
        assertEquals(1, Config.count);
        assertEquals("pub-demo", Config.adSource);
        // Restarted so that later tests and the class teardown find the server running.
        StubServer.start();
    }

    @Test
    public void failedOrUndecryptableAnswersKeepTheStoredConfig() throws Exception {
        // Seeds a stored config, then feeds the callback three bad answers: a plaintext body, a
        // body encrypted under the wrong key and a network failure. None of them may replace the
        // stored config.
        AppInitializer.prefs.put("last_app_cfg", "{\"adtype_ctrl\":{\"ngads_ctrl\":2}}");
        CfgResponseCallback callback = new CfgResponseCallback(AppConfigManager.getInstance());
        callback.onResponse(new HttpResponse(200, "not encrypted".getBytes(StandardCharsets.UTF_8)));
        callback.onResponse(encrypted("{\"cfg\":\"{}\",\"version\":\"7\"}", "another key"));
        callback.onFailure(null, new java.io.IOException("offline"));
        assertEquals("{\"adtype_ctrl\":{\"ngads_ctrl\":2}}", AppInitializer.prefs.getString("last_app_cfg"));
        // RandomUtils.decrypt returns the empty string for input it can't decrypt.
        assertEquals("", RandomUtils.decrypt("not encrypted", "k"));
    }

    @Test
    public void aTestDeviceGetsTheTestConfig() throws Exception {
        // The device id is the name-based UUID of Build.SERIAL's bytes. A testid entry with switch
        // 1 and that id marks this device for the test config.
        String id = UUID.nameUUIDFromBytes(Build.SERIAL.getBytes()).toString();
        String cfg = "{\"testid\":[{\"switch\":1,\"id\":\"" + id + "\"}]}";
        // The cfg is itself a JSON string, quoted inside the response and encrypted under
        // Config.appKey so that it decrypts.
        new CfgResponseCallback(AppConfigManager.getInstance())
                .onResponse(encrypted("{\"cfg\":" + org.json.JSONObject.quote(cfg) + ",\"version\":\"2\"}", Config.appKey));
        await(() -> "pub-test".equals(Config.adSource));
        assertTrue(Config.readyFlag);
    }

    @Test
    public void conditionsMatchTheDevice() {
        // Matching reads the device's geo and language from Config, so these are fixed first. An
        // empty condition matches, '|' lists alternatives, '!=' negates and '&' needs both sides.
        // An unknown key such as age fails.
        Config.geoCode = "US";
        Config.language = "en";
        assertTrue(ConditionMatcher.matches("", "", "", ""));
        assertTrue(ConditionMatcher.matches("geo=US|GB", "", "", ""));
        assertFalse(ConditionMatcher.matches("geo=DE", "", "", ""));
        assertTrue(ConditionMatcher.matches("geo!=DE & lang=en", "", "", ""));
        assertFalse(ConditionMatcher.matches("geo=US & page=main", "video", "pause", ""));
        assertFalse(ConditionMatcher.matches("age=18", "", "", ""));
    }
}
