/*
 * Builds the network-specific adapter for an AdBase entry. createAdapter first validates the entry
 * through isValidAd, then dispatches on its type string to one of four per-type methods. Each of
 * those maps the entry's name string to a concrete adapter class. Unknown types or names produce
 * null rather than an exception, so callers must check the result. A name can map to different
 * classes for different types, and some names are listed for only some types.
 */
package com.sellevio.utils.nads.adapter;

import android.text.TextUtils;

import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.ads.adapter.SdkPresenceChecker;
import com.sellevio.utils.nads.adcolony.AdColonyBanner;
import com.sellevio.utils.nads.adcolony.AdColonyInterstitialAd;
import com.sellevio.utils.nads.adcolony.AdColonyNativeAd;
import com.sellevio.utils.nads.adcolony.AdColonyRewardedVideoAd;
import com.sellevio.utils.nads.admob.AdmobNativeBanner;
import com.sellevio.utils.nads.admob.AdmobNativeInterstitial;
import com.sellevio.utils.nads.admob.BannerAdapter;
import com.sellevio.utils.nads.admob.InterstitialAdapter;
import com.sellevio.utils.nads.admob.MediumRectangleAdapter;
import com.sellevio.utils.nads.admob.NativeAdapter;
import com.sellevio.utils.nads.admob.RewardedVideoAdapter;
import com.sellevio.utils.nads.adapters.AppLovinBannerAdapter;
import com.sellevio.utils.nads.adapters.AppLovinInterstitialAdapter;
import com.sellevio.utils.nads.adapters.IncentivizedAd;
import com.sellevio.utils.nads.adapters.NativeAdProvider;
import com.sellevio.utils.nads.adapters.NativeBannerAdapter;
import com.sellevio.utils.nads.adapters.NativeInterstitialAdapter;
import com.sellevio.utils.nads.appnext.AppnextBannerAd;
import com.sellevio.utils.nads.appnext.AppnextFullscreenAd;
import com.sellevio.utils.nads.appnext.AppnextInterstitialAd;
import com.sellevio.utils.nads.appnext.AppnextNativeAd;
import com.sellevio.utils.nads.appnext.AppnextRewardedAd;
import com.sellevio.utils.nads.facebook.FacebookBannerAd;
import com.sellevio.utils.nads.facebook.FacebookInterstitial;
import com.sellevio.utils.nads.facebook.FacebookNative;
import com.sellevio.utils.nads.facebook.FacebookNativeBannerAd;
import com.sellevio.utils.nads.facebook.FacebookNativeInterstitialAd;
import com.sellevio.utils.nads.facebook.FacebookRewarded;
import com.sellevio.utils.nads.fbidding.FbiddingBanner;
import com.sellevio.utils.nads.fbidding.FbiddingInterstitial;
import com.sellevio.utils.nads.fbidding.FbiddingNativeLoader;
import com.sellevio.utils.nads.fbidding.FbiddingVideoAdapter;
import com.sellevio.utils.nads.adapters.inmobi.InMobiBannerAd;
import com.sellevio.utils.nads.adapters.inmobi.InMobiInterstitialAd;
import com.sellevio.utils.nads.adapters.inmobi.InMobiNativeAd;
import com.sellevio.utils.nads.adapters.inmobi.InMobiVideoAd;
import com.sellevio.utils.nads.adapters.inneractive.InneractiveBannerAd;
import com.sellevio.utils.nads.adapters.inneractive.InneractiveInterstitialAd;
import com.sellevio.utils.nads.adapters.inneractive.InneractiveNativeAd;
import com.sellevio.utils.nads.adapters.inneractive.InneractiveVideoAd;
import com.sellevio.utils.nads.ironsource.IronSourceInterstitialAd;
import com.sellevio.utils.nads.ironsource.IronSourceRewardedVideoAd;
import com.sellevio.utils.nads.mobvista.MobvistaInterstitialAd;
import com.sellevio.utils.nads.mobvista.MobvistaRewardVideoAd;
import com.sellevio.utils.nads.tapjoy.TapjoyInterstitial;
import com.sellevio.utils.nads.tapjoy.TapjoyVideo;
import com.sellevio.utils.nads.unity.UnityInterstitialAd;
import com.sellevio.utils.nads.unity.UnityVideoAd;
import com.sellevio.utils.nads.vungle.VungleInterstitialAd;
import com.sellevio.utils.nads.vungle.VungleNativeAdWrapper;
import com.sellevio.utils.nads.vungle.VungleVideoAd;

/**
 * 需要判断广告是否正常,可参考 <br>
 * {@link com.sellevio.utils.ads.adapter.SdkPresenceChecker#isPresent(String)}
 */
public class AdAdapterFactory {

    /**
     * Returns null for an invalid entry, for a type other than the four literals below, or for a
     * name the chosen per-type method does not list. All comparisons are exact and case-sensitive,
     * so "Banner" or "AdMob" also gives null, and the caller gets no reason for the failure.
     */
    public static AdAdapter createAdapter(AdBase base) {
        AdAdapter adapter = null;
        // Validation comes first, so a per-type method is never reached with a null entry or for a
        // name whose SdkPresenceChecker.isPresent result is false.
        if (isValidAd(base)) {
            // The per-type methods return BannerAdAdapter, InterstitialAdAdapter, NativeAdAdapter
            // or VideoAdAdapter, but the result is widened to AdAdapter here. Type-specific calls
            // such as getView or setPage therefore need a cast by the caller.
            if ("banner".equals(base.type)) {
                adapter = createBannerAdapter(base);
            } else if ("interstitial".equals(base.type)) {
                adapter = createInterstitialAdapter(base);
            } else if ("native".equals(base.type)) {
                adapter = createNativeAdapter(base);
            } else if ("video".equals(base.type)) {
                adapter = createVideoAdapter(base);
            }
        }
        return adapter;
    }

    /**
     * Eleven name keys are recognised for banners. Called directly rather than through
     * createAdapter, there is no validation: a null ad throws NullPointerException on ad.name, and
     * a null or unlisted name returns null. Each call creates a new adapter; nothing is cached
     * here.
     */
    public static BannerAdAdapter createBannerAdapter(AdBase ad) {
        BannerAdAdapter adapter = null;
        if ("adcolony".equals(ad.name)) {
            adapter = new AdColonyBanner();
        } else if ("admob".equals(ad.name)) {
            adapter = new BannerAdapter();
        } else if ("adnative".equals(ad.name)) {
            adapter = new AdmobNativeBanner();
        } else if ("alnative".equals(ad.name)) {
            adapter = new NativeBannerAdapter();
        } else if ("applovin".equals(ad.name)) {
            adapter = new AppLovinBannerAdapter();
        } else if ("annative".equals(ad.name)) {
            adapter = new AppnextBannerAd();
        } else if ("facebook".equals(ad.name)) {
            adapter = new FacebookBannerAd();
        } else if ("fbnative".equals(ad.name)) {
            adapter = new FacebookNativeBannerAd();
        } else if ("inneractive".equals(ad.name)) {
            adapter = new InneractiveBannerAd();
        } else if ("fbidding".equals(ad.name)) {
            adapter = new FbiddingBanner();
        } else if ("inmobi".equals(ad.name)) {
            adapter = new InMobiBannerAd();
        }
        return adapter;
    }

    /**
     * 根据传入广告，生成对应的Interstitial适配器
     *
     * @param ad
     * @return
     */
    public static InterstitialAdAdapter createInterstitialAdapter(AdBase ad) {
        // Seventeen keys are accepted, the most of the four types. Keys such as "ironsrc",
        // "mobvista", "unityads" and "tapjoy" appear only here and in createVideoAdapter, so
        // banner or native entries with those names produce null.
        InterstitialAdAdapter adapter = null;

        if ("adcolony".equals(ad.name)) {
            adapter = new AdColonyInterstitialAd();
        } else if ("admob".equals(ad.name)) {
            adapter = new InterstitialAdapter();
        } else if ("adnative".equals(ad.name)) {
            adapter = new AdmobNativeInterstitial();
        } else if ("alnative".equals(ad.name)) {
            adapter = new NativeInterstitialAdapter();
        } else if ("applovin".equals(ad.name)) {
            adapter = new AppLovinInterstitialAdapter();
        } else if ("annative".equals(ad.name)) {
            // Both "annative" and "appnext" are accepted here, each with a different class.
            // Banners list only "annative", and native and video list only "appnext", so neither
            // name is valid for every type.
            adapter = new AppnextInterstitialAd();
        } else if ("appnext".equals(ad.name)) {
            adapter = new AppnextFullscreenAd();
        } else if ("facebook".equals(ad.name)) {
            adapter = new FacebookInterstitial();
        } else if ("fbnative".equals(ad.name)) {
            adapter = new FacebookNativeInterstitialAd();
        } else if ("inneractive".equals(ad.name)) {
            adapter = new InneractiveInterstitialAd();
        } else if ("ironsrc".equals(ad.name)) {
            adapter = new IronSourceInterstitialAd();
        } else if ("mobvista".equals(ad.name)) {
            adapter = new MobvistaInterstitialAd();
        } else if ("unityads".equals(ad.name)) {
            adapter = new UnityInterstitialAd();
        } else if ("vungle".equals(ad.name)) {
            adapter = new VungleInterstitialAd();
        } else if ("fbidding".equals(ad.name)) {
            adapter = new FbiddingInterstitial();
        } else if ("tapjoy".equals(ad.name)) {
            adapter = new TapjoyInterstitial();
        } else if ("inmobi".equals(ad.name)) {
            adapter = new InMobiInterstitialAd();
        }
        return adapter;
    }

    /**
     * 根据传入广告，生成对应的Native适配器
     *
     * @param ad
     * @return
     */
    public static NativeAdAdapter createNativeAdapter(AdBase ad) {
        // Ten keys are accepted; "alnative", "annative" and "fbnative" are not listed, so native
        // entries with those names give null.
        NativeAdAdapter adapter = null;
        if ("adcolony".equals(ad.name)) {
            adapter = new AdColonyNativeAd();
        } else if ("admob".equals(ad.name)) {
            // For this type "admob" maps to MediumRectangleAdapter and "adnative" maps to
            // NativeAdapter, which differ from the classes those keys give for banner and
            // interstitial.
            adapter = new MediumRectangleAdapter();
        } else if ("adnative".equals(ad.name)) {
            adapter = new NativeAdapter();
        } else if ("applovin".equals(ad.name)) {
            adapter = new NativeAdProvider();
        } else if ("appnext".equals(ad.name)) {
            adapter = new AppnextNativeAd();
        } else if ("facebook".equals(ad.name)) {
            adapter = new FacebookNative();
        } else if ("inneractive".equals(ad.name)) {
            adapter = new InneractiveNativeAd();
        } else if ("vungle".equals(ad.name)) {
            adapter = new VungleNativeAdWrapper();
        } else if ("fbidding".equals(ad.name)) {
            adapter = new FbiddingNativeLoader();
        } else if ("inmobi".equals(ad.name)) {
            adapter = new InMobiNativeAd();
        }

        return adapter;
    }

    /**
     * 根据传入广告，生成对应的Video适配器
     *
     * @param ad
     * @return
     */
    public static VideoAdAdapter createVideoAdapter(AdBase ad) {
        // Thirteen keys are accepted; "adnative", "alnative", "annative" and "fbnative" have no
        // video adapter and give null. The returned adapter starts with autoPlay and rewardEnabled
        // set to true by VideoAdAdapter.
        VideoAdAdapter adapter = null;
        if ("adcolony".equals(ad.name)) {
            adapter = new AdColonyRewardedVideoAd();
        } else if ("admob".equals(ad.name)) {
            adapter = new RewardedVideoAdapter();
        } else if ("applovin".equals(ad.name)) {
            adapter = new IncentivizedAd();
        } else if ("appnext".equals(ad.name)) {
            adapter = new AppnextRewardedAd();
        } else if ("facebook".equals(ad.name)) {
            adapter = new FacebookRewarded();
        } else if ("inneractive".equals(ad.name)) {
            adapter = new InneractiveVideoAd();
        } else if ("ironsrc".equals(ad.name)) {
            adapter = new IronSourceRewardedVideoAd();
        } else if ("mobvista".equals(ad.name)) {
            adapter = new MobvistaRewardVideoAd();
        } else if ("tapjoy".equals(ad.name)) {
            adapter = new TapjoyVideo();
        } else if ("unityads".equals(ad.name)) {
            adapter = new UnityVideoAd();
        } else if ("vungle".equals(ad.name)) {
            adapter = new VungleVideoAd();
        } else if ("fbidding".equals(ad.name)) {
            adapter = new FbiddingVideoAdapter();
        } else if ("inmobi".equals(ad.name)) {
            adapter = new InMobiVideoAd();
        }

        return adapter;
    }

    /**
     * 返回广告是否可以被使用, 验证广告名称,类型以及SDK是否存在.
     *
     * @param ad 准备加入的广告数据
     * @return true ： 广告正常, false: need check SDK error
     */
    public static boolean isValidAd(AdBase ad) {
        // TextUtils.isEmpty is true for both null and "", so either fails. The short-circuit order
        // means SdkPresenceChecker is consulted only once the entry is non-null and its name and
        // type are non-empty. The type is not checked against the four handled values, so an entry
        // with an unknown type passes validation and createAdapter then returns null.
        return ad != null
                && !TextUtils.isEmpty(ad.name)
                && !TextUtils.isEmpty(ad.type)
                && SdkPresenceChecker.isPresent(ad.name);
    }
}
