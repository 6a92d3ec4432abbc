package com.sellevio.utils.ads.model;

import com.facebook.ads.NativeAd;
import com.sellevio.utils.ads.common.AdStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded native ad handed to the game to draw itself: the network's ad object and its type.
 */
public class CustomAdData {
    public String adtype;
    public NativeAd nativeAd;

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Up to maxCount native ads that the strategy picks among the ready custom-ad networks
     * (name: one network, or null for any).
     */
    public static List<CustomAdData> getNativeData(String name, int maxCount) {
        List<CustomAdData> list = new ArrayList<CustomAdData>();
        while (list.size() < maxCount) {
            CustomAdData ad = AdStrategy.getInstance().getCustomAd("native", name, null);
            if (ad == null) {
                break;
            }
            list.add(ad);
        }
        return list;
    }
}
