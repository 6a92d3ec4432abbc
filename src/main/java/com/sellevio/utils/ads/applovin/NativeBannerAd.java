/*
 * Builds a banner view from the next ad in the shared NativeAdManager pool and opens the ad's
 * click target when the banner is tapped. Loading and readiness are delegated to the pool, so this
 * singleton holds no ads itself. Each getView call consumes one ad and inflates a fresh layout,
 * replacing the previous bannerView. The ad rides on the view as its tag, and
 * NativeBannerClickListener reads it back and calls clickAd.
 */
package com.sellevio.utils.ads.applovin;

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
import com.sellevio.utils.ads.adapter.AbstractBannerAd;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.common.NativeViewHolder;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

/**
 * AppLovin native banner ads.
 */
public final class NativeBannerAd extends AbstractBannerAd {
	private ViewGroup bannerView;
	private static NativeBannerAd instance = new NativeBannerAd();

	private NativeBannerAd() {
	}

	public static NativeBannerAd getInstance() {
		return instance;
	}

	/**
	 * The superclass keeps the data; the ads themselves come from the shared NativeAdManager
	 * pool, which this starts loading.
	 */
	@Override
	public void load(AdData adData) {
		super.load(adData);
		NativeAdManager.getInstance().load();
	}

	@Override
	public View getView() {
		// If the pool has no ad, bannerView is left unchanged. The previous view is returned, or
		// null on first use.
		loadBannerView();
		return bannerView;
	}

	public void loadBannerView() {
		NativeAdManager mgr = NativeAdManager.getInstance();
		// Taking an ad advances the pool cursor and may start a reload.
		AppLovinNativeAd ad = mgr.nextAd();
		if (ad != null) {
			LayoutInflater inflater = (LayoutInflater) AppInitializer.application
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (inflater != null) {
				// The layout is inflated without a parent, so layout params are set explicitly
				// below.
				bannerView = (ViewGroup) inflater.inflate(
						R.layout.sellevio_banner_fb, null);
				bannerView.findViewById(R.id.sellevio_adLayout);
				ImageView iconImageView = (ImageView) bannerView
						.findViewById(R.id.sellevio_adIconImageView);
				TextView titleTextView = (TextView) bannerView
						.findViewById(R.id.sellevio_adTitleTextView);
				TextView descTextView = (TextView) bannerView
						.findViewById(R.id.sellevio_adDescTextView);
				TextView installBtn = (TextView) bannerView
						.findViewById(R.id.sellevio_installBtn);

				try {
					NativeViewHolder holder = new NativeViewHolder();
					holder.iconParams = iconImageView.getLayoutParams();
					holder.titleView = titleTextView;
					holder.descView = descTextView;

					// After prepare, the holder's iconParams and rootParams are applied to the
					// icon and the root view.
					NativeViewHolder.prepare(holder);

					iconImageView.setLayoutParams(holder.iconParams);
					bannerView.setLayoutParams(holder.rootParams);

					String cta = ad.getCtaText();
					String title = ad.getTitle();
					String desc = ad.getDescriptionText();
					String icon = ad.getIconUrl();

					installBtn.setText(cta);
					titleTextView.setText(title);
					descTextView.setText(desc);

					// The icon is sized at 50 times AdSize.density. For example, a density of 2.0
					// gives 100 pixels.
					int size = (int) (50 * AdSize.density);
					// The layout's drawable is cleared before AppLovin populates the view from the
					// icon URL at that size.
					iconImageView.setImageDrawable(null);
					AppLovinSdkUtils.safePopulateImageView(iconImageView,
							Uri.parse(icon), size);

					if (Config.isTablet()) {
						installBtn.setEms(6);
					}

					// The tag carries the ad to NativeBannerClickListener, which hands it back to
					// clickAd.
					bannerView.setTag(ad);
					bannerView.setOnClickListener(new NativeBannerClickListener(
							this));
				} catch (Exception e) {
					listener.onAdError(adData,
							"registerViewForInteraction error!", e);
				}
			}
		}
	}

	/**
	 * 
	 * @param ad
	 *            Click item
	 */
	void clickAd(AppLovinNativeAd ad) {
		try {
			if (ad != null) {
				// If GdprManager.activity is null, the click is dropped and onAdClicked is not
				// reported.
				if (GdprManager.activity != null) {
					ad.launchClickTarget(GdprManager.activity);
					listener.onAdClicked(adData);
				}
			}
		} catch (Exception e) {
			listener.onAdError(adData, "click error", e);
		}
	}

	@Override
	public boolean isReady() {
		// Readiness comes from the shared pool, not from this banner.
		return NativeAdManager.getInstance().isReady();
	}

	@Override
	public String getAdNetwork() {
		return "alnative";
	}
}
