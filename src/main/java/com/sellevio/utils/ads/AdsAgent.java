/*
 * Static facade through which the host app drives ads. Activity lifecycle calls are forwarded to
 * AdManager2 and the native container, setters write straight into static fields of AdConfig3 and
 * Config, and show and ready calls hand off to the manager for each ad format. Switch-in
 * interstitials rely on shared static state: SwitchInStateListener sets switchInPending when the
 * home-key watcher fires, and the next onResume uses up that flag. Native and banner view work is
 * posted to the activity's UI thread as small Runnable tasks. Most entry points catch and log
 * exceptions instead of throwing them.
 */
package com.sellevio.utils.ads;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.sellevio.utils.common.AppUtils;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.SdkPresenceChecker;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.manager.BannerManager;
import com.sellevio.utils.ads.manager.GiftManager;
import com.sellevio.utils.ads.manager.InterstitialManager;
import com.sellevio.utils.ads.manager.NativeManager;
import com.sellevio.utils.ads.manager.VideoManager;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.ads.model.CustomAdData;
import com.sellevio.utils.ads.sdk.VersionChecker;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;

import java.util.List;

public final class AdsAgent
{
	
	/**
	 * Final, so every caller shares one forwarder; setAdListener swaps only its delegate.
	 */
	public final static AdEventForwarder adListenerHolder = new AdEventForwarder();
	
	/**
	 * Watcher created by the latest onResume. It stays null until onResume runs with Config.count
	 * other than 1, and onPause detaches and unregisters it.
	 */
	private static HomeKeyWatcher lifecycleHelper;
	
	/**
	 * Set by the first "home" request to showInterstitialAt. Nothing here resets it, so later
	 * "home" requests return at once.
	 */
	public static boolean homeShown = false;
	
	/**
	 * Package-private so SwitchInStateListener can set it. It is cleared in onCreate and when
	 * onResume acts on it.
	 */
	static boolean switchInPending;
	
	
	public static void onCreate(Activity activity)
	{
		try
		{
			AdSize.init(activity);
			// A new activity starts with no pending switch-in, so a home-key press recorded for an
			// earlier activity does not carry over.
			switchInPending = false;
			
			NativeManager.getInstance().ensureContainer(activity);
			
			AdManager2.initChartboost(activity);
			AdManager2.onActivityCreate(activity);
		}
		catch(Exception e)
		{
			Logger.error("AdsAgent onCreate error==>", e);
		}
	}
	
	public static void init(Context context)
	{
		// A failure in any step skips the steps after it, and the exception is only logged.
		try
		{
			AppConfig.getInstance().loadConfig();
			
			registerNetworkVersions();
			
			AdManager2.getInstance().initialize();
		}
		catch(Exception e)
		{
			Logger.error(e);	
		}
	}
	

	private static void registerNetworkVersions()
	{
		// Version checks run only in test mode, and each one only for a network the presence
		// checker reports.
		if(!AdConfig3.testMode) return;
		
		if(SdkPresenceChecker.isPresent("facebook")) VersionChecker.checkVersion("com.facebook.ads.BuildConfig", "VERSION_NAME", "5.0.1", "facebook");	
		if(SdkPresenceChecker.isPresent("unityads")) VersionChecker.checkVersion("com.unity3d.ads.BuildConfig", "VERSION_NAME", "3.0.0", "unityads");	
		if(SdkPresenceChecker.isPresent("nvungle")) VersionChecker.checkVersion("6.3.17", "6.3.17", "vungle");	
		// A missing meta-data gives "", which the checker reports as an unknown version.
		if(SdkPresenceChecker.isPresent("admob")) VersionChecker.checkVersion(AppUtils.getMetaString("com.google.android.gms.version"), "12451000", "admob");
	}
	
	public static void setTestMode(boolean testMode)
	{
		AdConfig3.testMode = testMode;
	}

	
	public static void onResume(Activity activity)
	{
		// When Config.count is 1, all resume handling is skipped, including registering the
		// watcher. onPause returns on the same test, so register and unregister stay paired.
		if(Config.count == 1) return;
		
		try
		{
			AdManager2.onActivityStart(activity);
			
			// A fresh watcher is made on every resume; the previous one was unregistered by
			// onPause.
			lifecycleHelper = new HomeKeyWatcher(activity);			
			lifecycleHelper.setListener(new SwitchInStateListener());
			lifecycleHelper.register();
			
			boolean showing;
			
			if(AdManager2.fineAdBoost != null)
			{
				showing = AdManager2.fineAdBoost.isShowing();
			}
			else
			{
				showing = false;
			}
			
			// The switch-in interstitial needs three things: no FineAdBoost ad on screen,
			// auto-show on, and a recorded home-key press. The flag is cleared before the
			// condition check, so one press gives at most one attempt.
			if(!showing && AdConfig3.autoShowEnabled && switchInPending)
			{
				switchInPending = false;
			
				// As in isAdBlocked, a true match blocks the ad.
				if(!ConditionMatcher.matches("interstitial", "switchin", null))
				{
					if(Logger.isDebug()) Logger.log("AdsAgent", "onResume", null, "interstitial", "switchin", "interstitial page==>switch action==>show");
					showInterstitialAt("switchin", 0);
				}
			}
		}
		catch(Exception e)
		{
			Logger.error("AdsAgent onResume error==>", e);	
		}	
	}
	
	
	public static void onPause(Activity activity)
	{		
		if(Config.count == 1) return;				
		
		try
		{
			AdManager2.onActivityStop(activity);
			
			if(lifecycleHelper != null)
			{
				lifecycleHelper.setListener(null);	
				lifecycleHelper.unregister();
			}
		}
		catch(Exception e)
		{
			Logger.error("AdsAgent onPause error==>", e);	
		}
	}
	
	
	public static void onDestroy(Activity activity)
	{
		try
		{
			AdManager2.onActivityDestroy(activity);
			
			NativeManager.getInstance().removeContainer(activity);
		}
		catch(Exception e)
		{
			Logger.error("AdsAgent onDestroy error!", e);
		}
	}
	
	
	/**
	 * Nothing is displayed here. A gift of this type is consumed only when tryShowInterstitial
	 * reports one.
	 */
	public static void showInterstitial(String type)
	{		
		try
		{
			if(tryShowInterstitial(type))
			{
				GiftManager.getInstance().consumeGift(type);
			}
		}
		catch(Exception e)
		{
			Logger.error("AdsAgent showInterstitial error! with adListener", e);
		}
	}
	
	
	/**
	 * Returns whether a gift of this type exists. When there is none, the two readiness checks run
	 * only for their side effects and their results are dropped. For example, with no gift and no
	 * video cached, isVideoReady starts preloadAd("video") and the method returns false.
	 */
	public static boolean tryShowInterstitial(String type)
	{
		boolean ready = GiftManager.getInstance().hasGift(type);
		
		if(!ready)
		{
			isInterstitialReady(type);
			isVideoReady(type);
		}									
		
		return ready;
	}
	
	
	public static void showInterstitialAt(String type, int style)
	{	
		// homeShown is set before readiness is checked, so a "home" request with no interstitial
		// ready still uses up its one chance.
		if("home".equals(type))
		{
			if(homeShown) return;
			homeShown = true;
		}
		
		try
		{
			if(isInterstitialReady(type))
			{
				InterstitialManager.getInstance().showInterstitial(type, style);
			}
		}
		catch(Exception e)
		{
			Logger.error("AdsAgent showInterstitial error! with adListener", e);
		}
	}

	
	public static void showInterstitialFor(boolean rotate, int fre, String time, int style)
	{
		try
		{
			// The time argument serves as the placement type for the readiness check, and is
			// passed on with rotate and fre.
			if(isInterstitialReady(time))
			{
				InterstitialManager.getInstance().showInterstitialWithGap(rotate, fre, time, style);
			}
		}
		catch(Exception e)
		{
			Logger.error("AdsAgent showInterstitial error! with adListener", e);
		}
	}
	
	
	public static boolean isInterstitialReady(String type)
	{
		return InterstitialManager.getInstance().hasInterstitial(type);
	}
	
	
	public static void showVideo(String type)
	{
		try
		{
			if(isVideoReady(type))
			{
				VideoManager.getInstance().showVideo(type);		
			}
		}
		catch(Exception e)
		{
			Logger.error("AdsAgent showVideo error! with adListener", e);
		}	
	}

	
	public static boolean isVideoReady(String type)
	{
		// Readiness is checked first; only a miss starts preloadAd("video"), so polling this
		// method also refills the video cache.
		boolean ready = VideoManager.getInstance().hasVideo(type);
		
		if(!ready)
		{
			AdManager2.getInstance().preloadAd("video");
		}
		
		return ready;
	}

	
	public static void showNative(Activity activity, int x, int y, int w, int h, String param)
	{			
		try
		{
			// Readiness is checked on the caller's thread, while the view is shown later on the UI
			// thread with the position and size unchanged.
			if(isNativeReady(param))
			{		
				activity.runOnUiThread(new NativeShowTask(activity, x, y, w, h, param));
			}
		}
		catch(Exception e)
		{
			Logger.error("AdsAgent showNative error", e);	
		}
	}

	
	public static void renderNativeInto(ViewGroup parent, int index, String type)
	{
		NativeManager.getInstance().loadNativeInto(parent, index, type);
	}

	
	public static boolean isAdReady(int adType, String type)
	{
		boolean ready = false;
		
		// 1 means native and 2 means banner; any other value gives false.
		switch(adType)
		{
		case 1:
			ready = isNativeReady(type);
			break;
			
		case 2:
			ready = isBannerReady(type);
			break;
		}
		
		return ready;
	}
	
	
	public static boolean isNativeReady(String type)
	{
		return NativeManager.getInstance().hasNative(type);
	}
	
	/**
	 * The type argument is ignored; banner readiness is a single global answer.
	 */
	public static boolean isBannerReady(String type)
	{
		return BannerManager.getInstance().hasBanner();
	}
	
	public static void hideNative(Activity activity)
	{				
		activity.runOnUiThread(new NativeHideTask());
	}

	
	public static void destroyNative(Activity activity)
	{						
		activity.runOnUiThread(new NativeDestroyTask());
	}
	
	
	public static void showBanner(Activity activity, int position)
	{	
		// With bannerNativeMutex set to 1, a banner is refused while a native ad is shown. Unlike
		// most methods here, this one has no try/catch around it.
		if(NativeManager.getInstance().nativeShown && AppConfig.getInstance().bannerNativeMutex == 1)
		{
			Logger.log("AdsAgent", "showBanner", null, "banner", null, "show banner failed because banner_native_mutex = 1 and nativeShow = true");
			return;
		}
		
		if(isAdBlocked("banner", null)) return;
		
		activity.runOnUiThread(new BannerShowTask(activity, position));
	}

	
	public static void showDefaultBanner(Activity activity)
	{
		// Gravity.BOTTOM is passed as the position argument.
		showBanner(activity, Gravity.BOTTOM);
	}

	
	public static void hideBanner(Activity activity)
	{
		activity.runOnUiThread(new BannerHideTask());
	}

	
	// a true result means the ad must not be shown
	public static boolean isAdBlocked(String adType, String scene)
	{			
		//ads not yet ready
		if(!AppUtils.isReady() || AppInitializer.getInstance().isAdDelayed()) return true;
				
		// Once the gates pass, ConditionMatcher decides; showBanner, for example, asks with
		// ("banner", null).
		return ConditionMatcher.matches(adType, scene, null);
	}
	

	public static void setMaxCacheCount(int maxCacheCount)
	{
		AdConfig3.maxCacheCount = maxCacheCount;
	}
	
	public static void setAppKey(String appKey)
	{
		AdConfig3.appKey = appKey;
	}
	
	public static void setPlacementId(String placementId)
	{
		AdConfig3.placementId = placementId;
	}

	
	public static void setRetryCount(int retryCount)
	{
		Config.retryCount = retryCount;
	}
	
	public static void setAutoShowEnabled(boolean autoShowEnabled)
	{
		AdConfig3.autoShowEnabled = autoShowEnabled;	
	}
	
	public static void setDomain(String domain)
	{
		AdConfig3.domain = domain;
	}
	
	public static void setEndpoint(String endpoint)
	{
		AdConfig3.endpoint = endpoint;
	}
	
	public static void setTimeoutMillis(int timeoutMillis)
	{
		AdConfig3.timeoutMillis = timeoutMillis;
	}
	
	public static void setLoggingEnabled(boolean loggingEnabled)
	{
		AdConfig3.loggingEnabled = loggingEnabled;
	}
	
	/**
	 * The listener instance in adListenerHolder stays the same; only the target it forwards to
	 * changes.
	 */
	public static void setAdListener(com.sellevio.utils.AdListener adListenerValue)
	{
		adListenerHolder.delegate = adListenerValue;
	}
	
	public static void setAnalyticsEnabled(boolean analyticsEnabled)
	{
		AdConfig3.analyticsEnabled = analyticsEnabled;
	}
	
	public static void setVideoEnabled(boolean videoEnabled)
	{
		AdConfig3.videoEnabled = videoEnabled;
	}
	
	/**
	 * Unlike the other setters, this value is also stored in AppInitializer.prefs under
	 * "isChildDirected".
	 */
	public static void setChildDirected(boolean isChildDirected)
	{
		AdConfig3.childDirected = isChildDirected;
		AppInitializer.prefs.putBoolean("isChildDirected", isChildDirected);
	}
	

	public static List<CustomAdData> getNativeAdData(int maxCount)
	{
		// Same as getNativeAdDataFor with a null type.
		return CustomAdData.getNativeData(null, maxCount);
	}
	
	public static List<CustomAdData> getNativeAdDataFor(String type, int maxCount)
	{
		return CustomAdData.getNativeData(type, maxCount);
	}

	
	public static void cacheAllAds()
	{
		AdManager2.getInstance().refreshAds();	
	}
}
