/*
 * Receives the Adjust purchase verification result, passes it to the caller's callback as a
 * numeric code, and tracks revenue events. Passed maps to 0, failed to 1, unknown to 2, and any
 * other state to 3. For a passed purchase whose SKU has a token in AdjustPurchaseHelper.skuTokens,
 * a SKU event is sent first. Then the token stored in revenueTokens under the state's key
 * ("success", "failed", "unknow" or "other") is used for a second event. When that key is missing,
 * the method returns right after the callback. Each event carries the order id and the revenue.
 */
package com.sellevio.utils.data.analysis;

import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.purchase.ADJPVerificationInfo;
import com.adjust.sdk.purchase.OnADJPVerificationFinished;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.data.analysis.platform.AdjustPlatform;
import com.sellevio.utils.data.params.PurchaseInfo;

final class PurchaseVerificationListener implements OnADJPVerificationFinished {
    final PurchaseCallBack callback;
    final PurchaseInfo purchase;

    PurchaseVerificationListener(PurchaseCallBack callback, PurchaseInfo purchaseInfo) {
        this.callback = callback;
        this.purchase = purchaseInfo;
    }

    @Override
    public void onVerificationFinished(ADJPVerificationInfo verificationInfo) {
        AdjustEvent event;
        // In each case the callback is notified first. The case then either creates the event and
        // breaks to the shared tracking code at the end, or returns when no token is configured.
        switch (verificationInfo.getVerificationState()) {
            case ADJPVerificationStatePassed:
                if (Logger.isDebug()) {
                    Logger.debug("AdjustPurchase -  onVerificationFinished ADJPVerificationStatePassed");
                }
                if (callback != null) {
                    callback.onVerificationFinished(0, verificationInfo.getMessage());
                }
                // purchase is used here without a null check; verifyPurchase already rejects a
                // null purchase before creating this listener.
                String sku = purchase.getSku();
                if (Logger.isDebug()) {
                    Logger.debug("AdjustPurchase -  statistics sku: " + sku);
                }
                if (AdjustPurchaseHelper.skuTokens.containsKey(sku)) {
                    event = new AdjustEvent(AdjustPurchaseHelper.skuTokens.get(sku));
                    event.setOrderId(purchase.getOrderId());
                    event.addCallbackParameter("orderId", purchase.getOrderId());
                    // The price is held in millionths of the currency unit, so 4990000 becomes
                    // 4.99.
                    event.setRevenue((double) purchase.getPrice() / 1000000.0, purchase.getCurrency());
                    AdjustPlatform.sendEvent(event);
                } else {
                    if (Logger.isDebug()) {
                        Logger.debug("AdjustPurchase -  statistics sku is not included!");
                    }
                }
                // The SKU event above has already been sent, so a missing "success" token here
                // skips only the second event.
                if (AdjustPurchaseHelper.revenueTokens.containsKey("success")) {
                    event = new AdjustEvent(AdjustPurchaseHelper.revenueTokens.get("success"));
                    break;
                } else {
                    if (Logger.isDebug()) {
                        Logger.debug("AdjustPurchase -  has not set RevenueEventPassedToken");
                    }
                    return;
                }
            case ADJPVerificationStateFailed:
                if (Logger.isDebug()) {
                    Logger.debug("AdjustPurchase -  onVerificationFinished ADJPVerificationStateFailed");
                }
                if (callback != null) {
                    callback.onVerificationFinished(1, verificationInfo.getMessage());
                }
                if (AdjustPurchaseHelper.revenueTokens.containsKey("failed")) {
                    event = new AdjustEvent(AdjustPurchaseHelper.revenueTokens.get("failed"));
                    break;
                } else {
                    if (Logger.isDebug()) {
                        Logger.debug("AdjustPurchase -  has not set RevenueEventFailedToken");
                    }
                    return;
                }
            case ADJPVerificationStateUnknown:
                if (Logger.isDebug()) {
                    Logger.debug("AdjustPurchase -  onVerificationFinished ADJPVerificationStateUnknown");
                }
                if (callback != null) {
                    callback.onVerificationFinished(2, verificationInfo.getMessage());
                }
                // The lookup key is spelled "unknow", so the config string must use exactly that
                // spelling.
                if (AdjustPurchaseHelper.revenueTokens.containsKey("unknow")) {
                    event = new AdjustEvent(AdjustPurchaseHelper.revenueTokens.get("unknow"));
                    break;
                } else {
                    if (Logger.isDebug()) {
                        Logger.debug("AdjustPurchase -  has not set RevenueEventUnknownToken");
                    }
                    return;
                }
            // Covers every remaining verification state, which is reported with code 3 and looked
            // up under the key "other".
            default:
                if (Logger.isDebug()) {
                    Logger.debug("AdjustPurchase -  onVerificationFinished ADJPVerificationStateNotVerified");
                }
                if (callback != null) {
                    callback.onVerificationFinished(3, verificationInfo.getMessage());
                }
                if (AdjustPurchaseHelper.revenueTokens.containsKey("other")) {
                    event = new AdjustEvent(AdjustPurchaseHelper.revenueTokens.get("other"));
                    break;
                } else {
                    if (Logger.isDebug()) {
                        Logger.debug("AdjustPurchase -  has not set RevenueEventNotVerifiedToken");
                    }
                    return;
                }
        }
        // Only reachable through a break from one of the cases, so event is always assigned here.
        if (Logger.isDebug()) {
            Logger.debug("AdjustPurchase -  start trackEvent of adjust purchase --");
        }
        event.setOrderId(purchase.getOrderId());
        event.addCallbackParameter("orderId", purchase.getOrderId());
        event.setRevenue((double) purchase.getPrice() / 1000000.0, purchase.getCurrency());
        AdjustPlatform.sendEvent(event);
    }
}
