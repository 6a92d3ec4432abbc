/*
 * Singleton provider that loads one Facebook NativeAd and, in bindView, inflates the native
 * layout, fills in the ad's text, adds an ad tag and an AdChoices view, places it in adContainer
 * and registers it with the SDK. Each loadAd also starts FacebookNativeManager's batch load with
 * the same AdData. The loading and adLoaded flags come from AdProvider; FacebookNativeAdListener
 * sets them from SDK callbacks, and bindView clears them once the ad is shown. The configured
 * click type decides which views get listeners that set userTouched, and RootClickFilterListener
 * on the root layout passes a touch on only after such a flag.
 */
package com.sellevio.utils.ads.facebook;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.sellevio.utils.R;
import com.sellevio.utils.ads.adapter.AdProvider;
import com.sellevio.utils.ads.common.ClickConfig;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

import java.util.ArrayList;
import java.util.List;

public final class FacebookNativeAd extends AdProvider
{
	/**
	 * Created eagerly; AdsManagerListener also writes loadedTime on this same instance.
	 */
	private static FacebookNativeAd instance = new FacebookNativeAd();
	public static FacebookNativeAd getInstance()
	{
		return instance;
	}

	private NativeAd nativeAd;
	/**
	 * Defaults to 1 and is overwritten from the click config each time setupClickListeners runs.
	 */
	int adLimit = 1;

	/**
	 * Set to true by the per-view touch listeners, then read and cleared by
	 * RootClickFilterListener on the root layout.
	 */
	boolean userTouched;
	/**
	 * Tied to the current nativeAd; loadAd nulls it so the next bindView builds one for the new
	 * ad.
	 */
	private AdChoicesView adChoicesView;

	private FacebookNativeAd()
	{
		super();
	}

	@Override
	public void loadAd(AdData adData)
	{
		// A null adData also passes this guard, so the null checks below still run while a load is
		// in progress.
		if(!loading || adData == null)
		{
			super.loadAd(adData);
			// this.adData, not the argument, is passed to the manager; when it is null, the
			// manager falls back to the AdData it stored on an earlier call, if any.
			FacebookNativeManager.getInstance().loadAd(this.adData);
			if (this.adData == null)
			{
				// With no data to report, the error is tagged with a fresh AdData carrying only
				// the platform name and "native".
				listener.onAdError(new AdData(getPlatformName(), "native"), "addata is null!", null);
				return;
			}

			// The NativeAd is built once the ad data carries an id to load.
			if (canLoad())
			{
				try
				{
					if(!TextUtils.isEmpty(AdConfig3.testDeviceId))
					{
						AdSettings.addTestDevice(AdConfig3.testDeviceId);
					}

					this.nativeAd = new NativeAd(AppInitializer.application, this.adData.adId);
					this.adChoicesView = null;
					nativeAd.setAdListener(createAdListener());
					// MediaCacheFlag.ALL asks the SDK to cache every media asset;
					// onMediaDownloaded in FacebookNativeAdListener fires once they are
					// downloaded.
					nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
					// Reported only after loadAd returns; if the constructor or loadAd throws, the
					// catch reports an error instead and onAdStartLoad is skipped.
					listener.onAdStartLoad(this.adData);
				}
				catch (Exception exception)
				{
					listener.onAdError(this.adData, "load facebook native ads manager error!", exception);
				}
			}
		}
	}

	@Override
	public void bindView(String position)
	{
		try
		{
			if (this.adData != null)
			{
				// The position becomes the page field that later listener callbacks and log lines
				// report.
				this.adData.page = position;
			}

			// Without a loaded NativeAd, nothing is built and no listener callback fires.
			if (this.nativeAd != null)
			{
				LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (inflater != null)
				{
					ViewGroup adRootView = (ViewGroup) inflater.inflate(R.layout.sellevio_native_mediaview, null);
					// The layout is inflated with no parent, so explicit params are needed to size
					// it to adWidth by adHeight and center it.
					RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
					rootLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					adRootView.setLayoutParams(rootLayoutParams);

					// The choices view is created once per NativeAd and reused by later binds of it.
					if(this.adChoicesView == null)
					{
						try
						{
							this.adChoicesView = new AdChoicesView(AppInitializer.application, nativeAd, true);
						}
						catch (Exception e)
						{
							// The failure is reported, but the bind goes on without an AdChoices
							// view.
							listener.onAdError(adData, "add adChoicesView error!", e);
						}
					}

					View adLayout = adRootView.findViewById(R.id.sellevio_adLayout);
					LinearLayout adTagLayout = (LinearLayout) adRootView.findViewById(R.id.sellevio_adTagLayout);
					rootLayout = (LinearLayout) adRootView.findViewById(R.id.sellevio_rootLayout);
					iconView = (AdIconView) adRootView.findViewById(R.id.sellevio_nativeAdIcon);
					titleView = (TextView) adRootView.findViewById(R.id.sellevio_nativeAdTitle);
					descView = (TextView) adRootView.findViewById(R.id.sellevio_nativeAdDesc);
					mediaView = (MediaView) adRootView.findViewById(R.id.sellevio_nativeAdMedia);
					ctaView = (TextView) adRootView.findViewById(R.id.sellevio_nativeAdCallToAction);

					String callToAction = nativeAd.getAdCallToAction();
					String title = nativeAd.getAdvertiserName();
					String desc = nativeAd.getAdBodyText();
					ctaView.setText(callToAction);
					titleView.setText(title);
					descView.setText(desc);

					// The ad tag label uses ConsumeTouchListener, so tapping it never counts as a
					// click on the ad.
					TextView adTagView = new TextView(GdprManager.activity);
					adTagView.setTextSize(12f);
					adTagView.setText(R.string.sellevio_adTag);
					adTagView.setOnTouchListener(new ConsumeTouchListener(this));
					adTagLayout.addView(adTagView);

					if(adChoicesView != null)
					{
						// The choices view is reused across binds of the same ad, so it must leave
						// its old parent first; otherwise addView throws IllegalStateException
						// because the child already has a parent.
						if(adChoicesView.getParent() != null)
						{
							((ViewGroup) adChoicesView.getParent()).removeView(adChoicesView);
						}

						int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
						int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
						adChoicesView.measure(width, height);
						// Measured with UNSPECIFIED specs to get its natural size; that natural
						// height is then used as its width.
						RelativeLayout.LayoutParams adChoiceViewParams = new RelativeLayout.LayoutParams(adChoicesView.getMeasuredHeight(),
								ViewGroup.LayoutParams.WRAP_CONTENT);
						adChoiceViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						adTagLayout.addView(adChoicesView, adChoiceViewParams);
					}

					// Only adLayout is handed to the SDK as clickable; the per-view touch
					// listeners then control which touches reach it.
					List<View> clickableViews = new ArrayList<>();
					clickableViews.add(adLayout);

					if(adContainer != null)
					{
						adContainer.removeAllViews();
						adContainer.addView(adRootView);
						// Registration and click setup only happen once the view is in a
						// container; setupClickListeners depends on the view fields assigned
						// above.
						nativeAd.registerViewForInteraction(adLayout, mediaView, iconView, clickableViews);
						setupClickListeners();
					}

					if(adContainer != null)
					{
						adContainer.setBackgroundColor(Color.TRANSPARENT);
					}

					this.loading = false;
					// Showing consumes the ad: isAdLoaded reports false until the next onAdLoaded.
					this.adLoaded = false;
					listener.onAdShow(this.adData);
				}
			}
		}
		catch (Exception exception)
		{
			listener.onAdError(this.adData, "bindView error!", exception);
		}
	}

	private LinearLayout rootLayout;
	private AdIconView iconView;
	private TextView titleView;
	private TextView descView;
	private MediaView mediaView;
	private TextView ctaView;
	/**
	 * A missing config or click type 0 leaves touches unfiltered. Types 1 to 5 install the root
	 * filter and mark the listed views as allowed. Any other nonzero type installs the filter with
	 * no view that can set userTouched, so the filter consumes every root touch.
	 */
	private void setupClickListeners()
	{
		ClickConfig adConfig = AdStrategy.getInstance().getNativeClickConfig();
		if(adConfig != null)
		{
			adLimit = adConfig.getAdLimit(getPlatformName());
			int type = adConfig.getClickType("facebook", "native");
			if(type != 0)
			{
				rootLayout.setOnTouchListener(new RootClickFilterListener(this));
			}

			switch (type)
			{
				case 1: // cta
					ctaView.setOnTouchListener(new CtaOnlyTouchListener(this));
					break;
				case 2: // media+cta
					mediaView.setOnTouchListener(new MediaTouchListener(this));
					ctaView.setOnTouchListener(new CtaWithMediaTouchListener(this));
					break;
				case 3: // icon+cta
					iconView.setOnTouchListener(new IconTouchListener(this));
					ctaView.setOnTouchListener(new CtaWithIconTouchListener(this));
					break;
				case 4: // media+icon+cta
					mediaView.setOnTouchListener(new MediaWithIconTouchListener(this));
					iconView.setOnTouchListener(new IconWithMediaTouchListener(this));
					ctaView.setOnTouchListener(new CtaWithBothTouchListener(this));
					break;
				case 5: // media+icon+title+desc+cta
					mediaView.setOnTouchListener(new MediaWithTextTouchListener(this));
					iconView.setOnTouchListener(new IconWithTextTouchListener(this));
					titleView.setOnTouchListener(new TitleTouchListener(this));
					descView.setOnTouchListener(new DescTouchListener(this));
					ctaView.setOnTouchListener(new CtaWithTextTouchListener(this));
					break;
			}
		}
	}

	/**
	 * A new listener is created for each NativeAd, bound to this singleton.
	 */
	private NativeAdListener createAdListener()
	{
		return new FacebookNativeAdListener(this);
	}

	@Override
	public boolean isAdLoaded()
	{
		// True between FacebookNativeAdListener.onAdLoaded and either an error or the next
		// bindView.
		return adLoaded;
	}

	@Override
	public String getPlatformName()
	{
		return "facebook";
	}

	@Override
	public View getAdView()
	{
		// Returns the container that bindView fills, not the inflated layout itself.
		return adContainer;
	}
}
