/*
 * Loads a Facebook NativeBannerAd and renders it into an inflated banner layout. onLoadStarted
 * creates a fresh ad for the ad model's adId and starts loading. When FacebookNativeBannerListener
 * reports success it calls updateAdView, which inflates the container, fills the texts, adds the
 * AdChoices icon and registers the clickable views. The loading flag set there is what isReady
 * reports, and getView clears it when the container is handed out.
 */
package com.sellevio.utils.nads.facebook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.sellevio.utils.R;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.common.NativeViewHolder;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

import java.util.ArrayList;

public class FacebookNativeBannerAd extends BannerAdAdapter {
    private NativeBannerAd nativeBannerAd;
    /**
     * Created lazily on the first load and reused for later loads.
     */
    private NativeAdListener adListener = null;
    private ViewGroup adContainer;

    @Override
    public void onLoadStarted() {
        try {
            if (!TextUtils.isEmpty(AdConfig3.testDevice)) {
                AdSettings.addTestDevice(AdConfig3.testDevice);
            }

            if (AdConfig3.childDirected) {
                AdSettings.setIsChildDirected(true);
            }

            // onAdInit goes out before any SDK object is built, so it is sent even when
            // construction later throws.
            callback.onAdInit(ad);

            // The old ad is destroyed only when its container is not attached to a parent; an ad
            // whose view is still attached is left alive while a new one replaces the reference.
            if (nativeBannerAd != null && (adContainer == null || adContainer.getParent() == null)) {
                nativeBannerAd.destroy();
            }
            nativeBannerAd = new NativeBannerAd(AppInitializer.application, ((AdBase) ad).adId);
            if (adListener == null) {
                adListener = createAdListener();
            }
            nativeBannerAd.setAdListener(adListener);
            nativeBannerAd.loadAd();

            callback.onAdStartLoad(ad);
        } catch (Exception e) {
            callback.onAdError(ad, "init facebook native ads manager error!", e);
        }
    }

    @Override
    public View getView() {
        // Handing out the view marks it consumed, so isReady stays false until the next
        // updateAdView.
        loading = false;
        return adContainer;
    }

    public void updateAdView() {
        if (nativeBannerAd == null) {
            return;
        }
        // Views from the previous rendering are detached from the ad before a new container is
        // inflated.
        nativeBannerAd.unregisterView();

        LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            return;
        }

        adContainer = (ViewGroup) inflater.inflate(R.layout.sellevio_banner_fb2, null);

        View adLayout = adContainer.findViewById(R.id.sellevio_adLayout);
        AdIconView adIcon = ((AdIconView) adContainer.findViewById(R.id.sellevio_adIconImageView));
        TextView adTitle = (TextView) adContainer.findViewById(R.id.sellevio_adTitleTextView);
        TextView adBodyView = (TextView) adContainer.findViewById(R.id.sellevio_adDescTextView);
        TextView adCallToAction = (TextView) adContainer.findViewById(R.id.sellevio_installBtn);
        TextView adTagView = (TextView) adContainer.findViewById(R.id.sellevio_adTag);

        try {
            adTagView.setVisibility(View.VISIBLE);
            NativeViewHolder holder = new NativeViewHolder();
            holder.iconParams = adIcon.getLayoutParams();
            holder.titleView = adTitle;
            holder.descView = adBodyView;
            // The holder's icon and container parameters are read back after applyLayout and
            // applied to the views.
            NativeViewHolder.applyLayout(holder);
            adIcon.setLayoutParams(holder.iconParams);
            adContainer.setLayoutParams(holder.layoutParams);

            adTagView.setOnClickListener(new BannerAdTagClickListener(this));

            // Add the AdChoices icon
            try {
                // A 52 dp wide slot, 104 pixels at density 2.0, pinned to the container's bottom;
                // a failure here is logged and the rest of the banner is still filled.
                RelativeLayout.LayoutParams adChoicesParams = new RelativeLayout.LayoutParams((int) (52.0F * AdSize.density), ViewGroup.LayoutParams.WRAP_CONTENT);
                adChoicesParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                AdChoicesView adChoicesView = new AdChoicesView(AppInitializer.application, nativeBannerAd, true);
                adContainer.addView(adChoicesView, adChoicesParams);
            } catch (Exception e) {
                Logger.logException(e);
            }

            // The call-to-action text goes into the button, the advertiser name into the title and
            // the social context into the body.
            String title = nativeBannerAd.getAdCallToAction();
            String advertisingLabel = nativeBannerAd.getAdvertiserName();
            String body = nativeBannerAd.getAdSocialContext();
            nativeBannerAd.getAdIcon();

            // Setting the Text
            adCallToAction.setText(title);
            adTitle.setText(advertisingLabel);
            adBodyView.setText(body);

            if (Config.isTablet()) {
                adCallToAction.setEms(6);
            }

            // You can use the following to specify the clickable areas.
            ArrayList<View> clickableViews = new ArrayList<>(2);
            clickableViews.add(adLayout);
            clickableViews.add(adCallToAction);
            nativeBannerAd.registerViewForInteraction(adContainer, adIcon, clickableViews);

            // A new listener replaces the one set at load time, so later events go to a fresh
            // FacebookNativeBannerListener.
            nativeBannerAd.setAdListener(createAdListener());
        } catch (Exception e) {
            Logger.logError("updateAdView error", e);
        }

        // These flags are set even if filling the views threw, so the banner counts as ready once
        // a container was inflated.
        adLoaded = false;
        loading = true;
    }

    private NativeAdListener createAdListener() {
        return new FacebookNativeBannerListener(this);
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "fbnative";
    }
}
