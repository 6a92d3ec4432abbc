package com.sellevio.utils.ads.model;

/**
 * One price layer of a network: its ad id and its price for this device's country.
 */
public class AdLayer {
    public String adId;
    public String layerName;
    public float price;
}
