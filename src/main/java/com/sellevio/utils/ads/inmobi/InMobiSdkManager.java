/*
 * Configures and starts the InMobi SDK for four ad formats, using spot ids that arrive as
 * "<appId>_<spotId>" strings. registerAdId splits each id, keeps the first app id it sees and
 * stores the spot id for each format in static fields. saveIds then copies the non-empty values
 * into AppInitializer.prefs. init and getLongConfig read only those prefs, so newly registered ids
 * reach the SDK and the ad classes only after saveIds has run. init builds a consent object from
 * Config's GDPR flags, starts the SDK once, and asks the native, banner, video and interstitial
 * singletons to load.
 */
package com.sellevio.utils.ads.inmobi;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.sdk.InMobiSdk;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.GdprManager;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiSdkManager {

    /**
     * Spot ids for each format, filled by registerAdId and written out by saveIds; an empty value
     * means no id was registered this run.
     */
    private static String videoAdId = "";
    private static String nativeAdId = "";
    private static String bannerAdId = "";
    private static String interstitialAdId = "";
    /**
     * Comes from the prefix of the first registered ad id, or from prefs inside init; if it is
     * still empty after that, init does nothing.
     */
    private static String appId = null;

    /**
     * Set once the SDK is started; the ad classes check it before loading, and it stops init from
     * starting the SDK a second time.
     */
    public static boolean initialized = false;

    public static void init() {
        try {
            if (!initialized) {
                boolean gdprConfig = false;
                String strGdpr = "0";
                // Consent is reported only when the user both agreed and confirmed; any other
                // combination sends gdpr "0" and gdpr_consent_available false.
                if (Config.gdprAgreed && Config.gdprConfirmed) {
                    gdprConfig = true;
                    strGdpr = "1";
                }
                JSONObject consentObject = new JSONObject();
                consentObject.put("gdpr", strGdpr);
                consentObject.put("gdpr_consent_available", gdprConfig);

                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);

                if (TextUtils.isEmpty(appId)) {
                    appId = AppInitializer.prefs.getString("appId");
                }
                // With no app id the flag stays false, so a later init call can still succeed once
                // ids have been saved.
                if (!TextUtils.isEmpty(appId)) {
                    //初始化
                    InMobiSdk.init(GdprManager.activity, appId, consentObject);
                    // Must be set before the load requests below, because InMobiVideoAd.loadAd
                    // refuses to load while this flag is false.
                    initialized = true;
                    InMobiNativeAd.getInstance().requestLoad();
                    InMobiBannerAd.getInstance().requestLoad();
                    InMobiVideoAd.getInstance().loadAd();
                    InMobiInterstitialAd.getInstance().requestLoad();

                    if (Logger.isDebug()) {
                        Logger.log("InMoBiAdSdk init appId:" + appId + " gdpr:" + strGdpr + " gdprAvailable:" + gdprConfig);
                    }
                    // Logs the spot ids as read back from prefs, showing 0 for any that is missing
                    // or not numeric.
                    logInit("video", getLongConfig("InMoBiVideoId"));
                    logInit("banner", getLongConfig("InMoBiBannerId"));
                    logInit("native", getLongConfig("InMoBiNativeId"));
                    logInit("interstitial", getLongConfig("InMoBiInterstitialId"));
                } else {
                    if (Logger.isDebug()) {
                        Logger.log("InMoBiAdSdk un init appId is empty:" + appId);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a "<appId>_<spotId>" id into the static fields; nothing is persisted until saveIds
     * runs.
     */
    public static void registerAdId(@NonNull AdData adData) {
        try {
            parseAdId(adData);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a numeric pref. Example: "12345" gives 12345L, while a missing, empty or non-numeric
     * value such as "12_34" gives 0, which InMobiVideoAd treats as having no spot id.
     */
    public static long getLongConfig(String key) {
        try {
            String config = AppInitializer.prefs.getString(key);
            if (!TextUtils.isEmpty(config)) {
                return Long.parseLong(config);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    private static void parseAdId(AdData adData) {
        // Only the first underscore splits the id. Example: "abc_123" with type "video" gives
        // appId "abc" (if none is set yet) and videoAdId "123", and "a_b_c" keeps "b_c" as the
        // spot id. An id that starts with "_" or has no "_" at all is ignored.
        if (!TextUtils.isEmpty(adData.adId)) {
            int index = adData.adId.indexOf("_");
            if (index > 0) {
                if (TextUtils.isEmpty(appId)) {
                    // The first registered prefix wins; later ads with a different prefix still
                    // store their spot id but cannot change the app id.
                    appId = adData.adId.substring(0, index);
                }
                storeAdIdByType(adData, index);
            }
        }
    }

    private static void storeAdIdByType(AdData adData, int index) {
        String type = adData.type;
        String adId = extractSpotId(adData, index);
        if (!TextUtils.isEmpty(type)) {
            // Types other than these four are ignored, and a repeated type overwrites the spot id
            // stored earlier.
            switch (type) {
                case "interstitial":
                    interstitialAdId = adId;
                    break;
                case "banner":
                    bannerAdId = adId;
                    break;
                case "native":
                    nativeAdId = adId;
                    break;
                case "video":
                    videoAdId = adId;
                    break;
            }
        }
    }

    private static String extractSpotId(AdData adData, int index) {
        String adId = null;
        try {
            String id = adData.adId;
            // Takes everything after the separator; for "abc_" this is an empty string, which
            // saveIds then skips.
            adId = id.substring(index + 1, id.length());
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return adId;
    }

    /**
     * Writes only non-empty values, so an id not registered this run keeps whatever prefs already
     * hold. Must run before init for newly registered ids to be used.
     */
    public static void saveIds() {
        try {
            if (!TextUtils.isEmpty(appId)) {
                logAdConfig("appId", appId);
                AppInitializer.prefs.putString("appId", appId);
            }
            if (!TextUtils.isEmpty(bannerAdId)) {
                logAdConfig("InMoBiBannerId", bannerAdId);
                AppInitializer.prefs.putString("InMoBiBannerId", bannerAdId);
            }
            if (!TextUtils.isEmpty(videoAdId)) {
                logAdConfig("InMoBiVideoId", videoAdId);
                AppInitializer.prefs.putString("InMoBiVideoId", videoAdId);
            }
            if (!TextUtils.isEmpty(nativeAdId)) {
                logAdConfig("InMoBiNativeId", nativeAdId);
                AppInitializer.prefs.putString("InMoBiNativeId", nativeAdId);
            }
            if (!TextUtils.isEmpty(interstitialAdId)) {
                logAdConfig("InMoBiInterstitialId", interstitialAdId);
                AppInitializer.prefs.putString("InMoBiInterstitialId", interstitialAdId);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private static void logAdConfig(String tag, String config) {
        if (Logger.isDebug()) {
            Logger.logAd("InMoBiAdSdk", "setAdFixedConfig", null, null, null, "set InMoBi" + tag + "==>" + config);
        }
    }

    private static void logInit(String tag, long adId) {
        if (Logger.isDebug()) {
            Logger.logAd("InMoBiAdSdk", " init ", null, null, null, tag + " id:" + adId);
        }
    }

    public static String describeStatus(InMobiAdRequestStatus status) {
        // Returns empty text for a null status, and otherwise text such as "<message>,code:<status
        // code>".
        return null == status ? "" : status.getMessage() + ",code:" + status.getStatusCode();
    }
}
