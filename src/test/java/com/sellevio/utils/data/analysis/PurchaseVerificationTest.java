/*
 * Builds the activity and stores a config that maps each verification state to an Adjust event
 * token and the SKU coins_100 to sku_coins. verify then sets AdjustPurchase.answer to fix the
 * outcome and calls AnalyticsManager.verifyPurchase, collecting each result code from the
 * callback. The tests compare the codes and the Adjust trackEvent logs.
 */
package com.sellevio.utils.data.analysis;

import static com.sellevio.utils.data.analysis.AnalyticsTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.purchase.ADJPVerificationState;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.sellevio.utils.data.params.PurchaseInfo;
import com.sellevio.utils.plugin.AppConfigManager;
import com.sellevio.utils.plugin.AppInitializer;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PurchaseVerificationTest {

    /**
     * JUnit makes a new instance for each test method, so this list starts empty in every test.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void start() {
        Robolectric.buildActivity(AppActivity.class).setup();
        AppInitializer.prefs.put("last_app_cfg", "{\"adtype_ctrl\":{"
                + "\"adjust_purchase_token\":\"success:rev_ok,failed:rev_fail,unknow:rev_unknown,other:rev_other\","
                + "\"adjust_sku_token\":\"coins_100:sku_coins\"}}");
        AppConfigManager.getInstance().initConfig();
    }

    /**
     * answer is a static field and is set before each call, so it picks the outcome of that
     * verification only.
     */
    private void verify(ADJPVerificationState answer, long price) {
        AdjustPurchase.answer = answer;
        AnalyticsManager.verifyPurchase(new PurchaseInfo("coins_100", "order-1", "token-1", "sig-1", price, "USD"),
                (code, msg) -> codes.add(code));
        // Called with an empty text only to idle the main looper, so results posted there have
        // reached codes before the caller asserts.
        logged("Adjust", "");
    }

    @Test
    public void aPassedPurchaseReportsItsRevenue() {
        // The price 990000 is logged as revenue 0.99 USD (990000 / 1,000,000 = 0.99), as the
        // assertions below expect.
        verify(ADJPVerificationState.ADJPVerificationStatePassed, 990000);
        // A passed verification reports code 0, exactly once.
        assertEquals(List.of(0), codes);
        assertTrue(logged("Adjust", "trackEvent sku_coins revenue 0.99 USD order order-1"));
        assertTrue(logged("Adjust", "trackEvent rev_ok revenue 0.99 USD order order-1"));
    }

    @Test
    public void failedUnknownAndUnverifiedPurchasesReportTheirCodes() {
        verify(ADJPVerificationState.ADJPVerificationStateFailed, 990000);
        verify(ADJPVerificationState.ADJPVerificationStateUnknown, 990000);
        verify(ADJPVerificationState.ADJPVerificationStateNotVerified, 990000);
        // a purchase without a price is not sent for verification
        verify(ADJPVerificationState.ADJPVerificationStatePassed, 0);
        // Failed gives 1, unknown 2 and not verified 3. The zero-price call adds no code, so the
        // list holds only three entries.
        assertEquals(List.of(1, 2, 3), codes);
        assertTrue(logged("Adjust", "trackEvent rev_fail"));
        assertTrue(logged("Adjust", "trackEvent rev_unknown"));
        assertTrue(logged("Adjust", "trackEvent rev_other"));
    }
}
