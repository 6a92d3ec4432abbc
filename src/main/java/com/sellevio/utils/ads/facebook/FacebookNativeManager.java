/*
 * Keeps one shared NativeAdsManager that asks for five Facebook native ads per batch and hands
 * them out one at a time. loadAd stores the AdData, may pick an ad id from its layered adIds,
 * rebuilds the SDK manager only when that id changes, and posts the load to GdprManager.handler
 * through AdsLoadRunnable. AdsManagerListener reports the result: success refills remainingAds,
 * and failure calls retryLoad, which moves the retry counters and reloads through loadAd(null).
 * nextNativeAd counts down remainingAds and starts a new batch once it runs out. The loading flag
 * blocks a second load with new data while one is running.
 */
package com.sellevio.utils.ads.facebook;

import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.ads.model.AdLayer;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.ads.model.CustomAdData;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

import org.json.JSONObject;

public class FacebookNativeManager
{
	NativeAdsManager adsManager;
	boolean adsLoaded;
	AdData adData;
	/**
	 * Passed to NativeAdsManager as the number of ads to request per batch.
	 */
	private final int adsPerRequest = 5;
	int remainingAds;
	boolean loading;
	/**
	 * The ad id the current adsManager was built with.
	 */
	private String managerAdId;
	private static FacebookNativeManager instance = new FacebookNativeManager();
	public static FacebookNativeManager getInstance()
	{
		return instance;
	}

	/**
	 * Set only in loadAd, and only when a layer is picked; retryLoad reloads only when it is
	 * non-null.
	 */
	protected AdLayer currentLayer;
	protected int layerIndex = 0;
	/**
	 * Equals adData.adIds.size() when layering is enabled (adStrategyCtrl not 0), otherwise 0.
	 */
	protected int layerSize = 0;
	/**
	 * Number of reloads of one layer before moving on; read from adRetryCtrls in loadAd.
	 */
	protected int timeoutCount = 3;
	protected int timeoutIndex = 0;

	private FacebookNativeManager()
	{
		super();
		this.remainingAds = adsPerRequest;
		this.loading = false;
	}

	/**
	 * Runs after a load error. With timeoutCount 3, the first three errors reload the same layer
	 * (timeoutIndex 1, 2, 3), and the fourth moves to the next layer with timeoutIndex 0. The last
	 * layer is reloaded only when adStrategyCtrl is 2. loading is cleared unless a reload starts.
	 */
	public void retryLoad()
	{
		if(adData == null)
		{
			return;
		}

		if(layerSize > layerIndex)
		{
			if(timeoutCount > timeoutIndex)
			{
				timeoutIndex++;
			}
			else
			{
				timeoutIndex = 0;
				layerIndex++;
			}
		}

		// The size is taken again from adIds, so a retry reflects any change to that list.
		if (AppConfig.getInstance().adStrategyCtrl != 0 &&
				adData.adIds != null && adData.adIds.size() > 0)
		{
			layerSize = adData.adIds.size();
		}

		// Cleared here; a reload below sets it again.
		loading = false;
		if (layerSize > layerIndex)
		{
			if(currentLayer != null)
			{
				boolean load = true;
				if(layerSize - 1 == layerIndex)
				{
					if(AppConfig.getInstance().adStrategyCtrl == 2)
					{
						load = true;
					}
					else
					{
						load = false;
					}
				}

				if(load)
				{
					if(Logger.isEnabled())
						Logger.log("FacebookNativeManager", "reloadAd", adData.name, adData.type, adData.page,
								" id=" + currentLayer.adId + ",layername=" + currentLayer.layerName + ",layersize=" + layerSize
								+ ",layerindex=" + layerIndex + ", timeoutCount=" + timeoutCount + ",timeoutIndex=" + timeoutIndex);
					// Passing null keeps the stored adData and the advanced counters, so loadAd
					// picks the layer that layerIndex now points to.
					loadAd(null);
				}
			}
		}
	}

	public void loadAd(AdData adData)
	{
		// A null call (a retry) bypasses the loading guard; a call with new data is ignored while
		// a load is running.
		if(!loading || adData == null)
		{
			// Set before the checks so that a call arriving in between is blocked; the failure
			// return below clears it again.
			loading = true;
			if(adData != null)
			{
				if(AppConfig.getInstance().adRetryCtrls != null)
				{
					JSONObject conf = AppConfig.getInstance().adRetryCtrls.get("facebook");
					if(conf != null)
					{
						if(conf.has("facebook"))
						{
							// optInt returns 0 for a missing key, so a config with neither key
							// gives timeoutCount 0, and the first error then moves straight to the
							// next layer.
							timeoutCount = conf.optInt("facebook");
						}
						else
						{
							timeoutCount = conf.optInt("default");
						}
					}
					else
					{

						// When adRetryCtrls itself is null, timeoutCount keeps whatever value it
						// had before.
						timeoutCount = 3;
					}
				}

				// The counters are reset only when new data arrives; retries with null keep them.
				layerSize = 0;
				layerIndex = 0;
				timeoutIndex = 0;
				this.adData = adData;
				if (Logger.isEnabled())
					Logger.log("FacebookNativeManager", "loadAd", null, this.adData.type, this.adData.page, this.adData.toString());

				if (AppConfig.getInstance().adStrategyCtrl != 0 &&
						this.adData.adIds != null && this.adData.adIds.size() > 0)
				{
					layerSize = this.adData.adIds.size();
				}
			}

			if(layerSize > 0)
			{
				// if have weight, get index by loading count
				if (AdStrategy.getInstance().hasLayerAdWeight(this.adData.type, this.adData.name))
				{
					currentLayer = this.adData.adIds.get(layerIndex);
					this.adData.adId = currentLayer.adId;
				}
				else if(AppConfig.getInstance().adStrategyCtrl == 2)
				{
					currentLayer = this.adData.adIds.get(layerSize - 1);
					this.adData.adId = currentLayer.adId;
				}
			}

			if (this.adData == null || TextUtils.isEmpty(this.adData.adId))
			{
				if (Logger.isEnabled())
					Logger.log("FacebookNativeManager", "loadAd", null, this.adData != null ? this.adData.type : null,
							this.adData != null ? this.adData.page : null, "adData or adId is null!");
				loading = false;
				return;
			}

			if (!TextUtils.isEmpty(AdConfig3.testDeviceId))
			{
				AdSettings.addTestDevice(AdConfig3.testDeviceId);
			}

			// The manager is built with the adId current at that time, and later loads reuse
			// it until the adId changes.
			if (adsManager == null || !this.adData.adId.equals(managerAdId))
			{
				adsManager = new NativeAdsManager(AppInitializer.application, this.adData.adId, adsPerRequest);
				managerAdId = this.adData.adId;

				if (!TextUtils.isEmpty(AdConfig3.testDeviceId))
				{
					AdSettings.addTestDevice(AdConfig3.testDeviceId);
				}

				adsManager.setListener(createListener());
				if (Logger.isEnabled())
					Logger.log("FacebookNativeManager", "loadAd", null, this.adData.type, this.adData.page,
							"init ad, id==" + this.adData.adId);
			}

			try
			{
				// loading stays true until AdsManagerListener reports success or an error.
				GdprManager.handler.post(new AdsLoadRunnable(this));
				if (Logger.isEnabled())
					Logger.log("FacebookNativeManager", "loadAd", null, this.adData.type, this.adData.page, "load ad");

			}
			catch (Exception e)
			{
				if (Logger.isEnabled())
					Logger.log("FacebookNativeManager", "loadAd", null, this.adData.type, this.adData.page, "loadAd error!");
			}
		}
	}

	public boolean isAdsLoaded()
	{
		return adsLoaded;
	}

	private NativeAdsManager.Listener createListener()
	{
		return new AdsManagerListener(this);
	}

	/**
	 * The NativeAd inside may be null when no manager exists or none is left.
	 */
	public CustomAdData buildCustomAdData()
	{
		CustomAdData customAdData = new CustomAdData();
		NativeAd nativeAd = nextNativeAd();
		customAdData.setAdtype("facebook");
		customAdData.setNativeAd(nativeAd);
		return customAdData;
	}

	/**
	 * Synchronized so that concurrent callers decrement remainingAds one at a time.
	 */
	public synchronized NativeAd nextNativeAd()
	{
		NativeAd nativeAd;
		if (adsManager == null)
		{
			nativeAd = null;
		}
		else
		{
			try
			{
				nativeAd = adsManager.nextNativeAd();
			}
			catch (Exception e)
			{
				if (Logger.isEnabled())
				{
					Logger.log("FacebookNativeManager", "loadAd", null, adData.type, adData.page, "create facebook native ads error!");
				}
				nativeAd = null;
			}

			if (nativeAd == null)
			{
				nativeAd = null;
			}
			else
			{
				// Only a non-null ad counts. After onAdsLoaded sets the count to 5, the fifth ad
				// handed out brings it to 0 and triggers a reload.
				remainingAds--;

				if (remainingAds <= 0 && !loading && adsManager != null)
				{
					try
					{
						adsLoaded = false;
						// Passing the non-null stored data resets the layer counters and reads the
						// retry config again before the new batch loads.
						loadAd(adData);
					}
					catch (Exception e)
					{
						if (Logger.isEnabled())
						{
							Logger.log("FacebookNativeManager", "loadAd", null, adData.type, adData.page,
									"FacebookNativeManagerload facebook native ads error!");
						}
					}
				}
			}
		}

		return nativeAd;
	}
}
