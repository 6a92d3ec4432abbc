package com.sellevio.utils.nads.util;

import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.data.DataAgent;

/**
 * 广告事件追踪器
 */
public class AdEventTracker {

    /**
     * 追踪广告事件
     * @param ad 广告对象
     * @param eventName 事件名称
     */
    public static void trackEvent(AdBase ad, String eventName) {
        // The last argument is always the fixed string "default"; ad must not be null.
        DataAgent.trackAdEvent(ad.type, eventName, ad.adId, ad.page, ad.name, "default");
    }
}
