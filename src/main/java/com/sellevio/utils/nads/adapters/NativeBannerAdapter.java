/*
 * Shows AppLovin native ads as a banner built from a local layout. Loading is passed to the shared
 * NativeAdManager, which also answers isReady. Each getView call takes the manager's next ad and,
 * if there is one, inflates a new banner view, fills title, description, call-to-action text and
 * icon, and stores the ad as the view's tag. A tap reaches handleClick through
 * NativeBannerClickListener, which reads that tag back.
 */
package com.sellevio.utils.nads.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.sellevio.utils.R;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.common.NativeViewHolder;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

public final class NativeBannerAdapter extends BannerAdAdapter {

    /**
     * Last banner built; getView returns it even when no new ad was available, so an older banner
     * may be returned again, or null before any was built.
     */
    private ViewGroup bannerView = null;

    @Override
    public void onLoadStarted() {
        callback.notifyLoadStarted(ad);
        NativeAdManager.getInstance().load();
    }

    @Override
    public View getView() {
        populateBannerView();
        return bannerView;
    }

    public void populateBannerView() {
        final AppLovinNativeAd nativeAd = NativeAdManager.getInstance().nextAd();
        if (nativeAd != null) {
            final LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Without an inflater nothing is built and the previous bannerView stays.
            if (inflater == null) {
                return;
            }
            bannerView = (ViewGroup) inflater.inflate(R.layout.sellevio_banner_fb, null);
            ImageView iconSmallView = bannerView.findViewById(R.id.sellevio_adIconImageView);
            TextView titleView = bannerView.findViewById(R.id.sellevio_adTitleTextView);
            TextView descView = bannerView.findViewById(R.id.sellevio_adDescTextView);
            TextView callActionView = bannerView.findViewById(R.id.sellevio_installBtn);


            try {
                NativeViewHolder holder = new NativeViewHolder();
                // NativeViewHolder.apply works on the holder; its resulting iconLayoutParams and
                // rootLayoutParams are set on the icon and root views just below.
                if (iconSmallView != null) holder.iconLayoutParams = iconSmallView.getLayoutParams();
                holder.titleView = titleView;
                holder.descView = descView;
                NativeViewHolder.apply(holder);
                iconSmallView.setLayoutParams(holder.iconLayoutParams);
                bannerView.setLayoutParams(holder.rootLayoutParams);

                final String title_call = nativeAd.getCtaText();
                final String title = nativeAd.getTitle();
                final String desc = nativeAd.getDescriptionText();
                String imgSmallUrl = nativeAd.getIconUrl();

                int adIconDp = 50;
                float scale = AdSize.density;
                // Icon pixel size is 50 dp times the screen density; at density 2.0 the icon is
                // requested at 100 px.
                int icon_size = (int) (scale * adIconDp);

                // Set the title
                callActionView.setText(title_call);
                titleView.setText(title);
                descView.setText(desc);

                if (iconSmallView != null) {
                    iconSmallView.setImageDrawable(null);
                    AppLovinSdkUtils.safePopulateImageView(iconSmallView, Uri.parse(imgSmallUrl), icon_size);
                }

                // On tablets the call-to-action text view is set to a width of 6 ems.
                if (Config.isTablet()) {
                    callActionView.setEms(6);
                }

                // Register the whole banner to listen for clicks.
                bannerView.setTag(nativeAd);
                bannerView.setOnClickListener(new NativeBannerClickListener(this));
            } catch (Exception e) {
                Logger.logError("registerViewForInteraction error", e);
            }
        }
    }

    void handleClick(AppLovinNativeAd clickedAd) {
        try {
            // Nothing is launched or reported when there is no ad tag or no current activity; the
            // click is reported only after the target launched without throwing.
            if (clickedAd != null && GdprManager.activity != null) {
                clickedAd.launchClickTarget(GdprManager.activity);
                callback.notifyClicked(ad);
            }
        } catch (Exception e) {
            Logger.logError("click error", e);
        }
    }

    @Override
    public boolean isReady() {
        return NativeAdManager.getInstance().isReady();
    }

    @Override
    public String getType() {
        return "alnative";
    }
}
