package com.sellevio.utils.ads.model;

import java.util.List;

/**
 * One network's entry of the ad strategy for one ad type: the network's name, the ad id of its
 * ecpm level, the price-sorted ids of its layers ("default" last) and its weight.
 */
public class AdData extends AdBase {
    public String layerName;
    public int weight;
    public List<AdLayer> adIds;

    public AdData() {
    }

    public AdData(String name, String type) {
        super(name, type);
    }

    @Override
    public String toString() {
        return "AdData{name=" + name + ", type=" + type + ", adId=" + adId + ", page=" + page
                + ", layerName=" + layerName + ", weight=" + weight + "}";
    }
}
