/*
 * A single shared manager starts the Unity Ads SDK when either Unity adapter asks to load, and
 * routes SDK events back to the matching cached adapter. Adapters call loadAd with a zone id
 * parsed from their ad id. The manager records that zone, runs SDK initialization once and tells
 * the adapter's callback about init and load. One listener instance receives all SDK events for
 * every zone; it maps the zone back to an AdBase through the config hash table, finds the cached
 * adapter and forwards fetched, show, click, reward, close and error notices. The zoneId and
 * initializing fields are shared between the load path and the listener.
 */
package com.sellevio.utils.nads.unity;

import android.text.TextUtils;

import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.AdManager;
import com.sellevio.utils.nads.adapter.AdAdapter;
import com.sellevio.utils.nads.adapter.VideoAdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.nads.listener.AdsListener;
import com.sellevio.utils.plugin.GdprManager;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdsManager {
    public static String REWARDED_VIDEO_TYPE = "rewardedVideo";
    public static String INTERSTITIAL_TYPE  = "interstitial";
    /** Set through AdsAgent.setAppSecret; Unity Ads itself takes only the game id. */
    public static String appSecret;

    private final String TAG = "NGads_UnityAdSdk ";
    private final UnityAdsListener listener;
    /**
     * Last zone passed to loadAd or reported ready by the SDK, or null after a load with no
     * adapter or an empty zone; onUnityAdsError reads it to choose which adapter gets the error.
     */
    private String zoneId = null;
    /**
     * True from the start of an init attempt until a listener event other than finish, an
     * exception, or the load counter below resets it.
     */
    private boolean initializing = false;
    /**
     * Counts loadAd calls that arrive while initializing is true. Example: the counter starts at
     * 0; calls one to three leave it at 1, 2 and 3; the fourth makes it 4, which is over 3, so it
     * and the flag reset and the fifth call runs the init branch again.
     */
    private int loadCount = 0;

    /**
     * The holder class below builds the single instance lazily, on the first getInstance call,
     * under the JVM's class-initialization locking.
     */
    private UnityAdsManager() {
        listener = new UnityAdsListener();
    }

    public static UnityAdsManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * With no adapter or an empty zone id, only the stored zone is cleared; the callback receives
     * no load, init or error notice.
     */
    public void loadAd(AdAdapter adapter, AdBase ad, String zoneId, AdsListener callback) {
        if (adapter == null || TextUtils.isEmpty(zoneId)) {
            this.zoneId = null;
        } else {
            this.zoneId = zoneId;
            initUnityAds(ad, callback);
        }
    }

    private void initUnityAds(AdBase ad, AdsListener callback) {
        try {
            if (!initializing) {
                initializing = true;
                // If the SDK is already initialized this only logs, and the flag set just above
                // stays true until a listener event or the load counter clears it.
                if (!UnityAds.isInitialized()) {
                    final AdConfig2 adConfig2 = AdConfig2.getInstance();
                    final String gameId = adConfig2.unityAdsGameId;
                    if (Logger.isEnabled()) Logger.debug(TAG + "UnityAds start Init gameId: " + gameId);

                    // An empty game id returns before notifyLoad and leaves initializing true, so
                    // the next calls take the counting branch until the fourth one resets it.
                    if (TextUtils.isEmpty(gameId)) {
                        callback.notifyError(ad, "init unity error, gameId is null", null);
                        return;
                    }

                    // The SDK reports through the shared listener; notifyInit and then notifyLoad
                    // follow at once, without waiting for the ready event.
                    UnityAds.initialize(GdprManager.activity, gameId, listener);
                    // add init callback
                    callback.notifyInit(ad);
                } else {
                    if (Logger.isEnabled()) Logger.debug(TAG + "UnityAds.isInitialized: true");
                }
            } else {
                loadCount += 1;
                if (loadCount > 3) {
                    loadCount = 0;
                    initializing = false;
                }

                if (Logger.isEnabled()) Logger.debug(TAG + "unity initIng loadCount:" + loadCount);
            }
            // Reached on every path except an empty game id and an exception.
            callback.notifyLoad(ad);
        } catch (Exception e) {
            // Clearing the flag lets the next loadAd try initialization again.
            initializing = false;
            callback.notifyError(ad, "Unity Init Exception!", e);
        }
    }

    protected AdBase getAdBase(String zoneId) {
        // The key is the hash of "unityads" plus the zone, so zone "video" looks up
        // "unityadsvideo".hashCode(); an empty zone or a missing entry gives null.
        if (!TextUtils.isEmpty(zoneId)) return AdConfig2.getInstance().adsByHash.get(("unityads" + zoneId).hashCode());

        return null;
    }

    protected String parseZoneId(String adId) {
        String zoneId = null;
        if (!TextUtils.isEmpty(adId)) {
            // Only the second piece is kept: "unityads_video" gives "video", "a_b_c" gives "b",
            // and an id with no underscore gives null.
            String[] adIdInfo = adId.split("_");
            if (adIdInfo.length >= 2) zoneId = adIdInfo[1];
        }
        return zoneId;
    }

    private static class InstanceHolder {
        private static final UnityAdsManager INSTANCE = new UnityAdsManager();
    }

    /**
     * Every handler except finish and the ignored state change clears initializing, since any such
     * event shows the SDK is running.
     */
    private class UnityAdsListener implements IUnityAdsExtendedListener {

        @Override
        public void onUnityAdsReady(String zoneId) {
            initializing = false;
            // Remembering the ready zone lets a later onUnityAdsError, which carries no zone,
            // reach this adapter.
            UnityAdsManager.this.zoneId = zoneId;
            AdBase ad = getAdBase(zoneId);
            AdAdapter adapter = AdManager.getInstance().getCachedAdapter(ad);

            if (adapter != null) {
                if (Logger.isEnabled()) Logger.log(TAG + "UnityAdsListener", "onUnityAdsReady", ad.name, ad.type, ad.page, "zoneId=" + zoneId);
                // adLoaded is cleared before fetched is reported, the same order the Vungle load
                // callbacks use.
                adapter.adLoaded = false;

                adapter.callback.notifyFetched(ad);
            }
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            initializing = false;
            AdBase ad = getAdBase(zoneId);
            AdAdapter adapter = AdManager.getInstance().getCachedAdapter(ad);

            if (adapter != null) adapter.callback.notifyShow(ad);
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
            AdBase ad = getAdBase(zoneId);
            AdAdapter adapter = AdManager.getInstance().getCachedAdapter(ad);

            if (adapter != null) {
                if (Logger.isEnabled()) Logger.log(TAG + "UnityAdsListener", "onUnityAdsFinish", ad.name, ad.type, ad.page, "zoneId=" + zoneId);
                // Only "video" ads report a reward, and only when autoPlay is set and the video
                // completed. The cast assumes every "video" ad is served by a VideoAdAdapter.
                if ("video".equals(ad.type)) {
                    VideoAdAdapter videoAdAdapter = (VideoAdAdapter) adapter;
                    if (videoAdAdapter.autoPlay && finishState == UnityAds.FinishState.COMPLETED) adapter.callback.notifyRewarded(ad);
                }

                // The close notice always comes last, after any reward, and the adapter is marked
                // not loaded first.
                adapter.adLoaded = false;
                adapter.callback.notifyClose(ad);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String mesage) {
            if (Logger.isEnabled()) Logger.error(TAG + "onUnityAdsError:" + mesage);
            // SDK errors are reported to the adapter of the last requested zone, if it is cached.
            initializing = false;
            // Uses the stored zone because the SDK error callback gives only an error kind and a
            // message.
            AdBase ad = getAdBase(UnityAdsManager.this.zoneId);
            AdAdapter adapter = AdManager.getInstance().getCachedAdapter(ad);

            if (adapter != null) {
                adapter.adLoaded = false;
                adapter.callback.notifyError(ad, "onUnityAdsError:" + mesage, null);
            }
        }

        @Override
        public void onUnityAdsClick(String s) {
            initializing = false;
            AdBase ad = getAdBase(s);
            AdAdapter adapter = AdManager.getInstance().getCachedAdapter(ad);

            if (adapter != null) adapter.callback.notifyClick(ad);
        }

        @Override
        public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {}
    }
}
