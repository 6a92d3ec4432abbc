/*
 * With server.geo pointing to the EU geo answer, checks that UMGameAgent neither initializes nor
 * resumes while the ProtocolDialog waits. It then clicks the agree button and expects init and
 * onResume to follow.
 */
package com.sellevio.utils.data.analysis;

import static com.sellevio.utils.data.analysis.AnalyticsTest.awaitLog;
import static com.sellevio.utils.data.analysis.AnalyticsTest.logged;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.sellevio.utils.R;
import com.sellevio.utils.plugin.ProtocolDialog;

import org.cocos2dx.cpp.AppActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UmengConsentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The property must be set before StubServer.start, and it is cleared in stopServer
        // because it is JVM-wide.
        System.setProperty("server.geo", "geo-eu.json");
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
        System.clearProperty("server.geo");
    }

    @Test
    public void inTheEuUmengWaitsForTheUsersAgreement() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // Polls up to 100 times at 50 ms for the ProtocolDialog. logged is called only to idle the
        // main looper between checks.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof ProtocolDialog); i++) {
            logged("UMGameAgent", "");
            Thread.sleep(50);
        }
        // Checked before the click, so any init found here would have happened without agreement.
        assertFalse(logged("UMGameAgent", "init"));
        assertFalse(logged("UMGameAgent", "onResume"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The agree button is looked up inside the dialog by its resource id, and clicking it is
        // what lets umeng start.
        dialog.findViewById(R.id.sellevio_agree).performClick();
        awaitLog("UMGameAgent", "init");
        awaitLog("UMGameAgent", "onResume AppActivity");
    }
}
