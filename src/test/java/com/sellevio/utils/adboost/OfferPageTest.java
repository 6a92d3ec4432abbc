/*
 * Checks the house-ad offer page. It starts the stub server and the game, then waits until
 * AdBoostConfig.htmlDir holds an unpacked offerwall.html. Offer 1 is then opened through
 * SelfAgent.showOffer, and the AdActivity built from the resulting intent must show a WebView
 * loading taskdetail.htm from that same directory. The OfferActivity delegate's offer JSON must
 * carry the campaign title and the reward in the game's coin unit.
 */
package com.sellevio.utils.adboost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sellevio.utils.adboost.offer.OfferActivity;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.StubServer;

/** The house-ad offer page: its file comes with the task template, its coins in the game's unit. */
@RunWith(RobolectricTestRunner.class)
public class OfferPageTest {

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void theOfferPageOpensInTheUnpackedTaskTemplateWithTheGamesCoinUnit() throws Exception {
        // Started inside the test method, like HouseAdsTest's per-test start, and stopped once by
        // stopServer.
        StubServer.start();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Both the directory and the file are awaited, because the template is unpacked after the
        // configuration arrives.
        HouseAdsTest.await(() -> AdBoostConfig.htmlDir != null && new File(AdBoostConfig.htmlDir, "offerwall.html").isFile());
        SelfAgent.showOffer(activity, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        AdActivity screen = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        WebView page = (WebView) HouseAdsTest.find(screen.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///" + AdBoostConfig.htmlDir + File.separator + "taskdetail.htm", shadowOf(page).getLastLoadedUrl());
        JSONObject offer = ((OfferActivity) screen.getDelegate()).getOfferData();
        assertEquals("Play Happy Farm", offer.getString("title"));
        // The reward amount, 20, comes after a space at the end of the earn tip.
        assertTrue(offer.getString("offerTipEarn").endsWith(" 20"));
        // The coin unit is taken from the game, here "Coins".
        assertEquals("Coins", offer.getString("offerCoins"));
    }
}
