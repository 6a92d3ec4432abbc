package com.sellevio.utils.ads.model;

/**
 * The strategy's answer to one request: which network (and layer) serves an ad type at a page.
 */
public class AdInfo extends AdData {

    @Override
    public String toString() {
        return "AdInfo{name=" + name + ", type=" + type + ", page=" + page + ", layerName="
                + layerName + ", weight=" + weight + "}";
    }
}
