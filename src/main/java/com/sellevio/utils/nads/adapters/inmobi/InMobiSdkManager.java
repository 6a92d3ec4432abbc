/*
 * Holds static InMobi state shared by the InMobi adapters. parseAdId splits each ad id of the form
 * prefix_spot into a cached app id and a spot key for the ad's type. initSdk starts the SDK once,
 * passing a consent object built from the GDPR flags. InMobiVideoAd reads videoAdKey when it
 * loads, so parseAdId must run for the matching ad first, or the adapter finds an empty key and
 * returns without loading.
 */
package com.sellevio.utils.nads.adapters.inmobi;

import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.sdk.InMobiSdk;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.model.CachedAd;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.GdprManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiSdkManager
{

	/**
	 * Spot id for each ad type, written by storeAdKey; an empty string means no id has been parsed
	 * for that type yet.
	 */
	public static String										videoAdKey				= "";
	public static String										nativeAdKey				= "";
	public static String										bannerAdKey				= "";
	public static String										interstitialAdKey		= "";

	public static boolean										sdkInitialized			= false;
	/**
	 * App id prefix taken from the first ad id that contains an underscore; later ad ids never
	 * overwrite it.
	 */
	private static String										appId					= null;

	public static void initSdk()
	{
		try
		{
			if (!sdkInitialized)
			{
				String gdpr;
				boolean gdprConsentAvailable;

				// Consent counts as available only when both flags are set; agreed but unconfirmed
				// gives gdpr "0" and false.
				gdprConsentAvailable = (Config.gdprAgreed && Config.gdprConfirmed);

				gdpr = gdprConsentAvailable ? "1" : "0";
				JSONObject consentObject = new JSONObject();
				consentObject.put("gdpr", gdpr);
				consentObject.put("gdpr_consent_available", gdprConsentAvailable);

				InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

				// This local shadows the static appId field, so the id passed to the SDK comes
				// from AdConfig2, not from parsed ad ids.
				String appId = AdConfig2.getInstance().inmobiAppId;

				if (!TextUtils.isEmpty(appId))
				{
					InMobiSdk.init(GdprManager.activity, appId, consentObject);
					if (Logger.isEnabled())
					{
						Logger.log("InMoBiAdSdk init appId:" + appId + " gdpr:" + gdpr + " gdprAvailable:" + gdprConsentAvailable);
					}
					// Set only after init, so an empty app id leaves the flag false and a later
					// call tries again.
					sdkInitialized = true;
				}
				else
				{
					if (Logger.isEnabled())
					{
						Logger.log("InMoBiAdSdk un init appId is empty:" + appId);
					}
				}
			}
		}
		catch (JSONException e)
		{
			// A failure in either catch leaves sdkInitialized false, so the next call retries.
			e.printStackTrace();
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Formats a request status as its message and status code.
	 */
	public static String describeStatus(InMobiAdRequestStatus se)
	{
		return se != null ? se.getMessage() + ",code:" + se.getStatusCode() : "";
	}

	/**
	 * Maps ad.type to one of four slots and stores the text after position start; an unknown type
	 * leaves adtype 0, which matches no case, so nothing is stored.
	 */
	private static void storeAdKey(CachedAd ad, int start)
	{
		int adtype = 0;
		final int interstitial = 1;
		final int banner = 2;
		final int nativead = 3;
		final int video = 4;
		if ("interstitial".equals(ad.type))
		{
			adtype = interstitial;
		}
		else if ("banner".equals(ad.type))
		{
			adtype = banner;
		}
		else if ("native".equals(ad.type))
		{
			adtype = nativead;
		}
		else if ("video".equals(ad.type))
		{
			adtype = video;
		}

		// For ad id "123_456" with start 3, this gives "456".
		String adId = extractSpotId(ad, start);
		switch (adtype)
		{
			case interstitial:
			{
				interstitialAdKey = adId;
				break;
			}
			case banner:
			{
				bannerAdKey = adId;
				break;
			}
			case nativead:
			{
				nativeAdKey = adId;
				break;
			}
			case video:
			{
				videoAdKey = adId;
				break;
			}

		}
	}

	/**
	 * Logs and drops an IndexOutOfBoundsException from registerAdId, so a malformed id leaves the
	 * keys unchanged instead of throwing to the caller.
	 */
	public static void parseAdId(CachedAd ad)
	{
		try
		{
			registerAdId(ad);
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
			
		}
	}

	private static void registerAdId(CachedAd ad)
	{
		String adId = ad.adId;
		if (!TextUtils.isEmpty(adId))
		{
			// Only the first underscore counts: "12_34_56" yields app id "12" and spot "34_56". A
			// leading underscore (pos 0) or no underscore (-1) skips both steps.
			int pos = adId.indexOf("_");
			if (pos > 0)
			{
				// parse app id
				if (TextUtils.isEmpty(appId))
				{
					appId = ad.adId.substring(0, pos);
				}

				// spot id
				storeAdKey(ad,pos);
			}
		}
	}

	public static String extractSpotId(CachedAd ad, int index)
	{
		String str = null;
		try
		{
			final String s = ad.adId;

			// Returns everything after index, so "12_" gives an empty string. An index past the
			// end is caught below and null is returned.
			str = s.substring(index + 1, s.length());
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
		return str;
	}

}
