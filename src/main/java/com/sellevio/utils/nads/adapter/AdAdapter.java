/*
 * Base state shared by every network adapter: the current AdBase, an AdsListener, and the loading
 * and adLoaded flags. loadAd2 starts a load at most once until those flags are reset, stamping the
 * ad's start time and then calling the onLoadStarted hook. checkTimeout clears that state when the
 * ad is still unavailable after the timeout, which lets loadAd2 run again. Subclasses supply
 * isReady and getType and override the empty hooks.
 */
package com.sellevio.utils.nads.adapter;

import android.text.TextUtils;

import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.listener.AdsListener;

public abstract class AdAdapter {
    public AdBase ad;

    public AdsListener callback = new AdsListener();

    /**
     * 用来辨别对象为是否 是加载状态
     */
    public boolean loading = false;

    /**
     * 标记广告是否已开始加载
     */
    public boolean adLoaded = false;

    protected String adId = null;

    protected String adName = null;

    /**
     * The network's placement (unit) id of the current ad, for adapters that keep it apart.
     */
    protected String placement = null;


    /**
     * 设置 AdListener
     */
    public void setCallback(AdsListener l) {
        this.callback = l;
    }

    /**
     * 广告正式开始加载的时候走这里
     */
    public void onLoadStarted() {

    }

    public void onShown() {

    }

    public void onClosed() {

    }

    public void onRelease() {

    }

    /**
     * 是否可以展示, 默认同 {@link #isReady()}
     */
    public boolean isAvailable(String page) {
        return isReady();
    }

    /**
     * 广告类型是否可以展示.
     *
     * @return true 加载成功, false 还没加载成功
     */
    public abstract boolean isReady();

    /**
     * 子类必须实现
     *
     * @return
     */
    public abstract String getType();

    /**
     * 开始加载广告, 已在加载中或广告ID为空时忽略
     */
    public void loadAd2(AdBase ad) {
        // A load already started, a null ad, or a null or empty adId makes this a no-op.
        if (!adLoaded && ad != null && ad.adId != null && !TextUtils.isEmpty(ad.adId)) {
            this.ad = ad;

            this.ad.adStartLoadTime = System.currentTimeMillis();
            this.ad.adLoadedTime = 0;
            this.ad.lastLoadFailedTime = 0;

            // Set before onLoadStarted, so a loadAd2 call reached from the hook is ignored.
            adLoaded = true;

            onLoadStarted();
        }
    }

    /**
     * 检查是否设置超时
     *
     * @param timeout
     */
    public boolean checkTimeout(String tag, int timeout) {
        // 广告在加载中才判断是否超时
        if (adLoaded && !isAvailable(tag)) {
            // The timeout is in milliseconds from adStartLoadTime, and a start time of 0 never
            // times out. Example: start 10000, now 40000 and timeout 30000 give true.
            boolean isTimeout = (ad.adStartLoadTime > 0 && (System.currentTimeMillis() - ad.adStartLoadTime) >= timeout);
            if (isTimeout) {
                // Records the failure and clears both flags so loadAd2's guard passes again.
                ad.lastLoadFailedTime = System.currentTimeMillis();
                ad.adStartLoadTime = 0;
                ad.adLoadedTime = 0;
                adLoaded = false;
                loading = false;


            }
            return isTimeout;
        }
        return false;
    }


    public AdBase getAd() {
        return ad;
    }

    /**
     * 设置当前广告
     *
     * @param ad
     */
    public void setAd(AdBase ad) {
        this.ad = ad;


    }


    public void resetLoading() {
        loading = false;
    }
}
