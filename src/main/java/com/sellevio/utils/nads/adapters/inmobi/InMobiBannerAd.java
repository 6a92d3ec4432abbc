/*
 * Loads one InMobi banner view at a time and hands it out for the ad framework. onLoadStarted
 * reads the placement key from InMobiSdkManager, builds a fresh InMobiBanner on
 * GdprManager.activity with auto refresh and animation off, and starts the request.
 * BannerEventListener raises loading on success, and getView returns the view once and lowers the
 * flag again.
 */
package com.sellevio.utils.nads.adapters.inmobi;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.sellevio.utils.common.DeviceUtils;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.nads.adapter.BannerAdAdapter;
import com.sellevio.utils.nads.adconfig.AdConfig2;
import com.sellevio.utils.plugin.GdprManager;

public class InMobiBannerAd extends BannerAdAdapter {
    private InMobiBanner bannerView;
    private final String tag = "InMoBi banner";

    private BannerAdEventListener bannerListener;

    public InMobiBannerAd() {
        super();
        bannerListener = new BannerEventListener(this);
    }

    @Override
    public void onLoadStarted() {
        try {
            String pidGdpr = InMobiSdkManager.bannerAdKey;
            // An empty key ends the load with only a debug line. No callback fires, so the caller
            // is told neither of a start nor of a failure.
            if (TextUtils.isEmpty(pidGdpr)) {
                Logger.debug("InMoBi bannerplaceId id is null...");
                return;
            }
            // A key that isn't a decimal number throws NumberFormatException, which the catch
            // below reports through onLoadError. A zero or negative id returns silently.
            long id = Long.parseLong(pidGdpr);
            if (id > 0) {
                loadBanner(id);
            } else {
                return;
            }
            // Stays null when GdprManager.activity is null, because loadBanner drops the old view
            // before it checks the activity. In that case nothing is requested and no callback
            // fires.
            if (bannerView != null) {
                bannerView.load();
                adLoaded = true;
                if (Logger.isDebug()) {
                    Logger.debug("InMoBi banner start load");
                }
                callback.onLoadStart(ad);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onLoadError( ad, "InMoBi banner start load error", e);
        }
    }

    @Override
    public View getView() {
        Logger.debug("InMoBi banner show, ready:" + loading);
        // Single use: the ready flag is cleared on hand-out, so a second call returns null until
        // another load succeeds.
        if (loading) {
            loading = false;
            return bannerView;
        }
        return null;
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    private void loadBanner(long placementId) {
        if (bannerView != null) {
            bannerView = null;
        }
        if (GdprManager.activity != null) {
            bannerView = new InMobiBanner(GdprManager.activity, placementId);
            bannerView.setListener(bannerListener);
            bannerView.setLayoutParams(createLayoutParams());
            bannerView.setEnableAutoRefresh(false);
            bannerView.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        }
    }

    @Override
    public String getType() {
        return "inmobi";
    }

    private RelativeLayout.LayoutParams createLayoutParams(){
        int[] bannerSize = getAdSize();
        int width = 320;
        int height = 50;
        if(bannerSize.length == 2){
            width = bannerSize[0];
            height = bannerSize[1];
        }
        if(Logger.isDebug()){
            Logger.debug("InMoBi banner width:"+width+" height:"+height);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return layoutParams;
    }

    /**
     * Each branch returns {width, height} in pixels. Tablets get 640x100 dp before any other test,
     * and bannerStyle 0 forces 320x50. Otherwise the 728 and 468 units stretch to the parent width
     * with a height of 90 or 60 dp, and anything else falls back to 320x50.
     */
    private int[] getAdSize(){
        if(DeviceUtils.isTablet(GdprManager.activity)){
            return new int[]{toPixels(640),toPixels(100)};
        }else if(AdConfig2.bannerStyle == 0){
            return new int[]{toPixels(320),toPixels(50)};
        }else if(AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_728){
            return new int[]{FrameLayout.LayoutParams.MATCH_PARENT,toPixels(90)};
        }else if(AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_468){
            return new int[]{FrameLayout.LayoutParams.MATCH_PARENT,toPixels(60)};
        }else{
            return new int[]{toPixels(320),toPixels(50)};
        }
    }

    /**
     * Scales dp by AdSize.density and truncates, so 50 dp at density 2.625 gives 131 px. A density
     * of zero or less leaves the value unscaled.
     */
    private int toPixels(int sourceDps){
        if(AdSize.density > 0){
            return (int)(sourceDps * AdSize.density);
        }else{
            return sourceDps;
        }
    }
}
