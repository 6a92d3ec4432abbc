package com.sellevio.utils.nads.adapter;

public abstract class VideoAdAdapter extends AdAdapter {
    /**
     * 是否自动播放, 默认 true
     */
    public boolean autoPlay = true;

    /** Whether a verified reward is reported (AppLovin's RewardForwarder); nothing turns it off. */
    public boolean rewardEnabled = true;

    /**
     * 设置video广告页面标记
     *
     * @param adPage
     */
    public void setPage(String adPage) {
        // Requires ad to be set first; otherwise this throws NullPointerException.
        this.ad.page = adPage;
    }
}
