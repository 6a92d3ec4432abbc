/*
 * Runnable that fills the cache for one ad type. When FineAdBoost exists it first starts that
 * network's load. It then walks the AdData list that AdStrategy holds for the type, in order. Each
 * entry that has an adapter in the matching static map of AdManager2 is bound to that adapter,
 * which then has its platform cache cleared and loads only if isAdEffective reports it not ready.
 * After a banner pass, AdConfig3.bannerCached is set.
 */
package com.sellevio.utils.ads;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.AbstractBannerAd;
import com.sellevio.utils.ads.adapter.AbstractInterstitialAd;
import com.sellevio.utils.ads.adapter.AbstractVideoAd;
import com.sellevio.utils.ads.adapter.AdProvider;
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.plugin.Config;

import java.util.List;

class CacheAdTypeTask implements Runnable
{
	final AdManager2 adManager;
	final String adType;
	
	CacheAdTypeTask(AdManager2 adManager, String adType)
	{
		this.adManager = adManager;
		this.adType = adType;
	}
	
	@Override
	public void run()
	{
		// The GDPR flag only changes what is logged; loading goes on either way.
		if(!Config.gdprAgreed)
		{
			if(Logger.isDebug()) Logger.log("AdManager", "cacheAd", null, null, null, "not support GDPR!!");	
		}
		else
		{
			if(Logger.isDebug()) Logger.log("AdManager", "cacheAd", null, null, null, "support GDPR!!");	
		}
		
		try
		{
			if(AdManager2.fineAdBoost != null)
			{
				adManager.loadFineAdBoostAd(adType);
			}
			
			List<AdData> adDatas = AdStrategy.getInstance().adDataMap.get(adType);
			// An absent or empty list ends the task, so bannerCached stays unset even for a banner
			// pass.
			if(adDatas == null || adDatas.size() == 0) return;
			
			for(AdData ad : adDatas)
			{
				// FineAdBoost entries are skipped because its load was already started above.
				if("fineadboost".equals(ad.name)) continue;
				
				// adType is fixed for the task, so at most one of the four branches can match. An
				// entry whose name has no adapter in that map is skipped without logging.
				if("interstitial".equals(adType) && AdManager2.interstitialAds.containsKey(ad.name))
				{
					AbstractInterstitialAd interstitialAd = AdManager2.interstitialAds.get(ad.name);
					// The adapter is rebound to the current entry before its cache is cleared and
					// readiness is checked, and that same entry is passed to load.
					interstitialAd.adData = ad;
					
					adManager.clearPlatformCache(interstitialAd);
					
					boolean ready = adManager.isAdEffective(interstitialAd, "interstitial");
					if(Logger.isDebug()) Logger.log("AdManager", "cacheAd", ad.name, "interstitial", null, "ready="+ready);
					if(!ready)
					{
						if(Logger.isDebug()) Logger.log("AdManager", "cacheAd", ad.name, "interstitial", null, "start cache");
						interstitialAd.load(ad);
					}
				}
		
				if("native".equals(adType) && AdManager2.nativeAds.containsKey(ad.name))
				{
					AdProvider nativeAd = AdManager2.nativeAds.get(ad.name);
					nativeAd.adData = ad;
					
					adManager.clearPlatformCache(nativeAd);
					
					boolean ready = adManager.isAdEffective(nativeAd, "native");
					if(Logger.isDebug()) Logger.log("AdManager", "cacheAd", ad.name, "native", null, "ready="+ready);
					if(!ready)
					{
						if(Logger.isDebug()) Logger.log("AdManager", "cacheAd", ad.name, "native", null, "start cache");
						nativeAd.load(ad);
					}
				}
				
				if("banner".equals(adType) && AdManager2.bannerAds.containsKey(ad.name))
				{
					AbstractBannerAd bannerAd = AdManager2.bannerAds.get(ad.name);
					bannerAd.adData = ad;
					
					adManager.clearPlatformCache(bannerAd);
					
					boolean ready = adManager.isAdEffective(bannerAd, "banner");
					if(Logger.isDebug()) Logger.log("AdManager", "cacheAd", ad.name, "banner", null, "ready="+ready);
					if(!ready)
					{
						if(Logger.isDebug()) Logger.log("AdManager", "cacheAd", ad.name, "banner", null, "start cache");
						bannerAd.load(ad);
					}
				}
				
				if("video".equals(adType) && AdManager2.videoAds.containsKey(ad.name))
				{
					AbstractVideoAd videoAd = AdManager2.videoAds.get(ad.name);
					videoAd.adData = ad;
					
					adManager.clearPlatformCache(videoAd);
					
					boolean ready = adManager.isAdEffective(videoAd, "video");
					if(Logger.isDebug()) Logger.log("AdManager", "cacheAd", ad.name, "video", null, "ready="+ready);
					if(!ready)
					{
						if(Logger.isDebug()) Logger.log("AdManager", "cacheAd", ad.name, "video", null, "start cache");
						videoAd.load(ad);
					}
				}
			}
			
			// Set after the loop even if no load started or loads are still running; it records
			// that a pass ran, not that a banner is ready.
			if("banner".equals(adType))
			{
				AdConfig3.bannerCached = true;
			}
		}
		catch(Exception e)
		{
			// An exception from any entry stops the entries after it.
			Logger.error("cacheAd e", e);
		}
	}
}
