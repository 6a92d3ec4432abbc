/*
 * Calls ad adapters directly, each with an AdsListener that records the events it receives. The
 * static GdprManager.activity is nulled or set to choose whether the adapter finds an activity.
 * The last test asks SdkPresenceChecker about composite network names.
 */
package com.sellevio.utils.nads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sellevio.utils.ads.adapter.SdkPresenceChecker;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapters.inmobi.InMobiNativeAd;
import com.sellevio.utils.nads.adapters.inmobi.InMobiSdkManager;
import com.sellevio.utils.nads.appnext.AppnextRewardedAd;
import com.sellevio.utils.nads.listener.AdsListener;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.GdprManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Rules the nads networks rest on: loading without an activity, a spot id that is no number, and SDK presence by network name. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    @Test
    public void appnextVideoWithoutActivityFailsItsLoadAndLoadsOnceThereIsOne() {
        // The list keeps the events in order, so the asserts check order as well as count.
        List<String> events = new ArrayList<>();
        AppnextRewardedAd adapter = new AppnextRewardedAd();
        adapter.setCallback(new AdsListener() {
            @Override
            public void notifyError(AdBase ad, String msg, Exception e) {
                events.add("error");
            }

            @Override
            public void notifyFetched(AdBase ad) {
                events.add("fetched");
            }
        });
        AdBase ad = new AdBase("appnext", "video");
        ad.adId = "appnext-video-1";
        // Clearing the static activity makes the first load run without one.
        GdprManager.activity = null;
        adapter.loadAd2(ad);
        assertEquals(List.of("error"), events);
        // The failed load leaves adLoaded false.
        assertFalse(adapter.adLoaded); // the next pass loads again

        GdprManager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.loadAd2(ad);
        // Idles the main looper before checking, so a result posted there has arrived.
        shadowOf(Looper.getMainLooper()).idle();
        // The earlier failure does not stop the same adapter from loading once an activity is set.
        assertEquals(List.of("error", "fetched"), events);
        assertTrue(adapter.isReady());
    }

    @Test
    public void inMobiNativeWithANonNumericSpotIdReportsALoadError() {
        List<String> events = new ArrayList<>();
        InMobiNativeAd adapter = new InMobiNativeAd();
        adapter.setCallback(new AdsListener() {
            @Override
            public void onLoadError(AdBase ad, String msg, Exception e) {
                events.add("error");
            }
        });
        CachedAd ad = new CachedAd("inmobi", "native");
        ad.adId = "acc123_main";
        // parseAdId runs on the id before the load, and the load must then report exactly one
        // onLoadError.
        InMobiSdkManager.parseAdId(ad);
        // An activity is set, so the error comes from the spot id and not from a missing activity.
        GdprManager.activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.loadAd2(ad);
        assertEquals(List.of("error"), events);
    }

    @Test
    public void compositeNamesAnswerForTheSdkTheyAreBuiltOn() {
        for (String name : new String[] {"adnative", "annative", "fbnative", "alnative", "unityads", "ironsrc",
                "mobvista", "nvungle"}) {
            // The failing name is given as the assertion message.
            assertTrue(name, SdkPresenceChecker.isPresent(name));
        }
        assertFalse(SdkPresenceChecker.isPresent("unity")); // not a network name of the config
    }
}
