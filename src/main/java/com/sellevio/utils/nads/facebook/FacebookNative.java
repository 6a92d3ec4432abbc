/*
 * Loads a Facebook native ad and renders it into the adapter's container. onLoadStarted creates a
 * NativeAd with FacebookNativeListener, which sets the loading flag only when advertiser name and
 * body text are present; isReady returns that flag. setPage inflates the sellevio_native_mediaview
 * layout and fills it from the loaded ad. It then adds an ad label and the AdChoices view,
 * registers the layout for clicks, reports the impression and clears the flag, so each load
 * supports one render. getView returns the container, not the inflated layout.
 */
package com.sellevio.utils.nads.facebook;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import com.sellevio.utils.ads.common.AdConfig3;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;

import java.util.ArrayList;

public class FacebookNative extends NativeAdAdapter {

    /**
     * Package-private so FacebookNativeListener can check the loaded text fields.
     */
    NativeAd nativeAd;
    /**
     * Built lazily in setPage for the current nativeAd and reset on each load.
     */
    private AdChoicesView adChoicesView;

    @Override
    public void onLoadStarted() {
        try {
            if (!TextUtils.isEmpty(AdConfig3.testDeviceId)) {
                AdSettings.addTestDevice(AdConfig3.testDeviceId);
            }
            if (AdConfig3.childDirected) {
                AdSettings.setIsChildDirected(true);
            }

            // The old ad is destroyed only when there is no container or the container has no
            // parent, so an ad still on screen keeps its SDK object.
            if (nativeAd != null && (container == null || container.getParent() == null)) {
                nativeAd.destroy();
            }
            // Cleared so the next render builds an AdChoices view for the new ad instead of
            // reusing the old one.
            adChoicesView = null;
            nativeAd = new NativeAd(AppInitializer.application, ((AdBase)this.ad).adId);
            nativeAd.setAdListener(createListener());
            // MediaCacheFlag.ALL requests caching of all media assets; the listener's
            // onMediaDownloaded logs when they finish.
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            this.callback.onRequest(this.ad);
        } catch (Exception e) {
            Logger.error("loadAd error", e);
        }
    }

    @Override
    public void setPage(String page) {
        try {
            if (ad != null){
                ((AdBase)ad).page = page;
            }
            if (nativeAd != null) {
                LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    ViewGroup mediaView = (ViewGroup) inflater
                            .inflate(R.layout.sellevio_native_mediaview, null);
                    // The rendered layout takes the adapter's adWidth by adHeight and carries a
                    // CENTER_IN_PARENT rule.
                    RelativeLayout.LayoutParams vLayoutParams = new RelativeLayout.LayoutParams(
                            this.adWidth, this.adHeight);
                    vLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mediaView.setLayoutParams(vLayoutParams);
                    if (adChoicesView == null) {
                        // A failure is reported through onFailed, but rendering continues without
                        // the AdChoices view.
                        try {
                            adChoicesView = new AdChoicesView(AppInitializer.application, nativeAd, true);
                        } catch (Exception e) {
                            callback.onFailed(this.ad, "add adChoicesView error!", e);
                        }
                    }
                    View adLayout = mediaView.findViewById(R.id.sellevio_adLayout);
                    LinearLayout adTag = (LinearLayout) mediaView.findViewById(R.id.sellevio_adTagLayout);
                    AdIconView nativeAdIcon = (AdIconView) mediaView.findViewById(R.id.sellevio_nativeAdIcon);
                    TextView nativeAdTitle = (TextView) mediaView.findViewById(R.id.sellevio_nativeAdTitle);
                    TextView nativeAdBody = (TextView) mediaView.findViewById(R.id.sellevio_nativeAdDesc);
                    MediaView nativeAdMedia = (MediaView) mediaView.findViewById(R.id.sellevio_nativeAdMedia);
                    TextView nativeAdCallToAction = (TextView) mediaView.findViewById(R.id.sellevio_nativeAdCallToAction);
                    String callToActionString = nativeAd.getAdCallToAction();
                    String titleString = nativeAd.getAdvertiserName();
                    String textString = nativeAd.getAdBodyText();
                    nativeAdCallToAction.setText(callToActionString);
                    nativeAdTitle.setText(titleString);
                    nativeAdBody.setText(textString);
                    // A grey label with the sellevio_adTag string goes into the tag row, and its
                    // touch listener consumes every touch on it.
                    TextView tv = new TextView(AppInitializer.application);
                    tv.setTextSize(12);
                    tv.setTextColor(Color.GRAY);
                    tv.setText(R.string.sellevio_adTag);
                    tv.setOnTouchListener(new NativeTouchListener(this));
                    adTag.addView(tv);
                    if (adChoicesView != null) {
                        ViewParent viewParent = adChoicesView.getParent();
                        // The view is detached from any earlier parent first, because Android
                        // throws when a view that already has a parent is added again.
                        if (viewParent != null) {
                            ((ViewGroup) viewParent).removeView(adChoicesView);
                        }
                        // Measuring with UNSPECIFIED gives the view's natural size. Its measured
                        // height is then used as its width, the height wraps content, and the
                        // params carry an ALIGN_PARENT_BOTTOM rule.
                        int measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        int measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                        adChoicesView.measure(measureWidth, measureHeight);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adChoicesView.getMeasuredHeight(), ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adTag.addView(adChoicesView, params);
                    }

                    // Only the whole ad layout is passed as the clickable view list, so a tap
                    // anywhere in it counts as an ad click.
                    ArrayList<View> adChoiceViews = new ArrayList<>(1);
                    adChoiceViews.add(adLayout);
                    // Without a container nothing is attached or registered, yet the flags below
                    // are still cleared and an impression is reported.
                    if (container != null) {
                        container.removeAllViews();
                        container.addView(mediaView);
                        nativeAd.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, adChoiceViews);
                    }
                    if (container != null) {
                        container.setBackgroundColor(Color.TRANSPARENT);
                    }
                    // Clearing loading makes isReady false, so a new load is needed before the
                    // next render.
                    adLoaded = false;
                    loading = false;
                    callback.onImpression(this.ad);
                }
            }
        } catch (Exception e) {
            Logger.error("bindView error", e);
        }
    }

    private NativeAdListener createListener() {
        return new FacebookNativeListener(this);
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "facebook";
    }

    @Override
    public View getView() {
        return container;
    }

}
