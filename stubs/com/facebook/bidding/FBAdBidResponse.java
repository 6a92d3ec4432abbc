package com.facebook.bidding;

import android.util.Log;

/**
 * Stand-in for Facebook Audience Network's bidding kit (an outside ad service): one answer to a bid
 * request. A successful bid carries its price and the payload an ad loads from; the winner or loser
 * is told by notifyWin / notifyLoss, once.
 */
public class FBAdBidResponse {
    private final boolean success;
    private final String placementId;
    private final double price;
    private final String payload;
    private final String errorMessage;
    private String outcome;

    private FBAdBidResponse(boolean success, String placementId, double price, String payload, String errorMessage) {
        this.success = success;
        this.placementId = placementId;
        this.price = price;
        this.payload = payload;
        this.errorMessage = errorMessage;
    }

    static FBAdBidResponse bid(String placementId, double price, FBAdBidFormat format) {
        // The payload names what it was bid for; the ads stand-in loads only payloads that start
        // with "fbbid:".
        return new FBAdBidResponse(true, placementId, price, "fbbid:" + format + ":" + placementId + ":" + price, null);
    }

    static FBAdBidResponse noBid(String placementId, String errorMessage) {
        return new FBAdBidResponse(false, placementId, 0, null, errorMessage);
    }

    public boolean isSuccess() {
        return success;
    }

    public double getPrice() {
        return price;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPayload() {
        return payload;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getHttpStatusCode() {
        return success ? 200 : 204;
    }

    public void notifyWin() {
        notifyOutcome("win");
    }

    public void notifyLoss() {
        notifyOutcome("loss");
    }

    private void notifyOutcome(String result) {
        if (success && outcome == null) {
            outcome = result;
            Log.i("FBAdBidResponse", result + " placement=" + placementId + " price=" + price);
        }
    }
}
