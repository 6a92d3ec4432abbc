package com.sellevio.utils.data.params;

/**
 * A purchase made in the store, as the game hands it over for verification. The price is in
 * micro units of the currency (990000 is 0.99).
 */
public class PurchaseInfo {
    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    private final String signature;
    private final long price;
    private final String currency;

    public PurchaseInfo(String sku, String orderId, String purchaseToken, String signature, long price, String currency) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.signature = signature;
        this.price = price;
        this.currency = currency;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public long getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
