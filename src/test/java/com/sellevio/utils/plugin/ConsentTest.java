/*
 * Starts the stub server on the EU geo file so that the app shows the consent dialog. Checks that
 * agreeing and disagreeing each update the stored flags and reach registered GdprManager
 * listeners.
 */
package com.sellevio.utils.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.sellevio.utils.R;

import org.cocos2dx.cpp.AppActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The property has to be set before the server starts so that it serves the EU geo answer;
        // it is cleared afterwards so other classes get the default.
        System.setProperty("server.geo", "geo-eu.json");
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
        System.clearProperty("server.geo");
    }

    @Test
    public void theEuGetsTheDialogAndTheChoiceIsStored() throws Exception {
        List<String> told = new ArrayList<>();
        // Registered before the activity starts, so the choice made in the first dialog is heard
        // too.
        GdprManager.addListener(new AgreeListener() {
            public void agree() { told.add("agree"); }
            public void disagree() { told.add("disagree"); }
        });
        Robolectric.buildActivity(AppActivity.class).setup();
        ConfigChainTest.await(() -> ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.sellevio_agree).performClick();
        assertTrue(AppInitializer.prefs.getBoolean("agree_policy"));
        assertTrue(AppInitializer.prefs.getBoolean("confirm_gdpr"));
        assertFalse(dialog.isShowing());

        // Reopening the dialog and disagreeing must clear agree_policy and Config.gdprAgreed
        // again. Only the last two listener calls are checked.
        GdprManager.showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.sellevio_disagree).performClick();
        assertFalse(AppInitializer.prefs.getBoolean("agree_policy"));
        assertFalse(Config.gdprAgreed);
        assertEquals(List.of("agree", "disagree"), told.subList(told.size() - 2, told.size()));
    }
}
