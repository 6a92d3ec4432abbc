/*
 * Adapter base for banners that adds getView, which returns the cached ad view for the caller to
 * place.
 */
package com.sellevio.utils.nads.adapter;

import android.view.View;

public abstract class BannerAdAdapter extends AdAdapter {

    /**
     * 获取目前缓存的 广告View
     *
     * @return
     */
    public abstract View getView();
}
