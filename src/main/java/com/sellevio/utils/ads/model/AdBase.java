package com.sellevio.utils.ads.model;

/**
 * One ad of a network: its network name, its ad type ("banner", "interstitial", "video",
 * "native", ...), the network's ad id and the page it is shown at.
 */
public class AdBase {
    public String name;
    public String type;
    public String adId;
    public String page;
    public long adStartLoadTime;
    public long adLoadedTime;
    public long lastLoadFailedTime;

    public AdBase() {
    }

    public AdBase(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String toString() {
        return "AdBase{name=" + name + ", type=" + type + ", adId=" + adId + ", page=" + page + "}";
    }
}
