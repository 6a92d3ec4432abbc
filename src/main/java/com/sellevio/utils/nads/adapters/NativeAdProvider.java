/*
 * Native ad adapter that uses the shared NativeAdManager. onLoadStarted asks the manager for a
 * batch. setPage takes the next ad, inflates a layout, fills in its text and images, and places it
 * in the container. The ad is stored as the view's tag, and NativeClickListener reads it back to
 * open the click target through clickAd. Readiness and the batch come from the singleton manager,
 * so every instance sees the same state.
 */
package com.sellevio.utils.nads.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.nativeAds.AppLovinNativeAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.sellevio.utils.R;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.log.Logger;

public final class NativeAdProvider extends NativeAdAdapter {

    private AppLovinNativeAd nativeAd;

    /**
     * The inflated root view for the current ad; it is replaced on each setPage call that gets an
     * ad.
     */
    private ViewGroup container2;
    ImageView iconView;
    ImageView mediaView;
    TextView titleView;
    TextView descView;
    TextView ctaView;

    @Override
    public void onLoadStarted() {
        // load returns at once if a request is already running, and onAdStarted is reported in
        // either case.
        NativeAdManager.getInstance().load();
        callback.onAdStarted(ad);
    }

    @Override
    public void setPage(String page) {
        // A null result, from no batch yet or an empty one, leaves the container unchanged and
        // reports nothing.
        nativeAd = NativeAdManager.getInstance().nextAd();
        if(nativeAd!=null){
            ((AdBase)ad).page = page;
            LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if(inflater!=null){
                container2 = (ViewGroup)inflater.inflate(R.layout.sellevio_native_2,null);
                // The RelativeLayout params size the view to adWidth by adHeight and center it in
                // its parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adWidth,adHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                container2.setLayoutParams(params);
                iconView = container2.findViewById(R.id.sellevio_nativeAdIcon);
                mediaView = container2.findViewById(R.id.sellevio_nativeAdMedia);
                titleView = container2.findViewById(R.id.sellevio_nativeAdTitle);
                descView = container2.findViewById(R.id.sellevio_nativeAdDesc);
                ctaView = container2.findViewById(R.id.sellevio_nativeAdCallToAction);
                try {
                    String callToActionText = nativeAd.getCtaText();
                    String nativeAdTitle = nativeAd.getTitle();
                    String nativeAdText = nativeAd.getDescriptionText();
                    ctaView.setText(callToActionText);
                    titleView.setText(nativeAdTitle);
                    descView.setText(nativeAdText);

                    String iconUrl = nativeAd.getIconUrl();
                    String imageUrl = nativeAd.getImageUrl();
                    // Sizes scale with screen density: at density 2.0 the icon is requested at 100
                    // px and the main image at 640 px.
                    int icon = (int) (AdSize.density * 50);
                    int photo = (int) (AdSize.density * 320);
                    // Views missing from the layout are skipped; the old drawable is cleared
                    // before the new image is requested.
                    if(null!=iconView){
                        iconView.setImageDrawable(null);
                        AppLovinSdkUtils.safePopulateImageView(iconView, Uri.parse(iconUrl), icon);
                    }

                    if(null!=mediaView){
                        mediaView.setImageDrawable(null);
                        AppLovinSdkUtils.safePopulateImageView(mediaView, Uri.parse(imageUrl), photo);
                    }
                    // Must run after container2 is inflated, because it sets the tag and click
                    // listener on that view.
                    populateView();
                    if(null!=container){
                        if(null!=container2){
                            // Existing children are removed so only this ad is shown, and
                            // onAdDisplayed is reported only after the view is attached.
                            container.removeAllViews();
                            container.addView(container2);
                            callback.onAdDisplayed(ad);
                        }
                    }

                }catch (Exception e){
                    // An exception while binding skips attaching the view and the displayed
                    // report; it is only logged.
                    Logger.error("bindView error", e);
                }
            }
        }

    }
    private void populateView(){
        container2.setTag(nativeAd);
        container2.setOnClickListener(new NativeClickListener(this));
    }
    /**
     * Opens the ad's click target with the application context when an ad is given; onAdClicked is
     * reported even when the ad is null.
     */
    public void clickAd(AppLovinNativeAd clickLovinAdModel){
        try{
            if (clickLovinAdModel != null) {
                clickLovinAdModel.launchClickTarget(AppInitializer.application);
            }
            callback.onAdClicked(ad);
        }catch (Exception e){
            Logger.error("adClick error", e);
        }
    }

    @Override
    public boolean isReady() {
        // Delegates to the shared manager, whose ready flag turns true when a batch arrives and
        // false when a batch is used up or fails.
        return NativeAdManager.getInstance().isReady();
    }

    @Override
    public String getType() {
        return "applovin";
    }
}
