/*
 * Loads InMobi native ads and renders one into the framework's container when setPage is called.
 * Requests go into pendingNativeAd, while nativeAd holds the ad being displayed. setPage promotes
 * a pending ad the SDK reports ready, destroys the one it replaces, and builds the card from the
 * sellevio_native_2 layout. NativeEventListener sets loading on success and clears it on
 * impression or full-screen events, and the click listeners attached here route taps to the
 * displayed ad.
 */
package com.sellevio.utils.nads.adapters.inmobi;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.sellevio.utils.R;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.common.ClickConfig;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.nads.adapter.NativeAdAdapter;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

public class InMobiNativeAd extends NativeAdAdapter implements View.OnClickListener {
    private final String tag = "InMoBiAdNative";

    private RelativeLayout mediaContainer;

    private ViewGroup nativeContainer;

    private LinearLayout rootLayout;

    private TextView titleView;
    private TextView descView;

    private ImageView iconView;

    private TextView ctaView;

    private ImageView mediaView;

    private InMobiNative nativeAd = null;
    /**
     * The ad that is currently loading. It is kept apart from nativeAd so that a new request never
     * destroys the ad on screen.
     */
    private InMobiNative pendingNativeAd = null;

    public InMobiNativeAd() {
    }

    @Override
    public void onLoadStarted() {
        // Any earlier pending request is destroyed first. This keeps only one load outstanding, so
        // a superseded ad can never be promoted later.
        if(pendingNativeAd != null){
            pendingNativeAd.destroy();
            pendingNativeAd = null;
        }
        try{
            // Without an activity no ad is created. The pending slot was just cleared, so no
            // request or callback follows.
            if(GdprManager.activity != null){
                String pidGdpr = InMobiSdkManager.nativeAdKey;
                if(TextUtils.isEmpty(pidGdpr)){
                    Logger.debug("InMoBiAdNativeplaceId is null....->return");
                    return;
                }
                long placementId = Long.parseLong(pidGdpr);
                pendingNativeAd = new InMobiNative(GdprManager.activity,placementId,createListener());
            }
            if(pendingNativeAd != null){
                pendingNativeAd.setDownloaderEnabled(true);
                // Here onLoadStart is reported before load() is called, and the in-flight flag is
                // raised after it; the banner and interstitial adapters report it after load().
                callback.onLoadStart(ad);
                pendingNativeAd.load();
                adLoaded = true;
            }
        }catch (Exception e){
            e.printStackTrace();
            callback.onLoadError(ad, "InMoBiAdNative start load error",e);
        }
    }

    @Override
    public void setPage(String ref) {
        ((AdBase)ad).page = ref;
        // Only a pending ad that has finished loading is promoted, and the one it replaces
        // destroyed; an unfinished one keeps loading, nothing is shown, and the ready flag stays set.
        if(pendingNativeAd != null && pendingNativeAd.isReady()){
            if(nativeAd != null){
                nativeAd.destroy();
            }
            nativeAd = pendingNativeAd;
            pendingNativeAd = null;
        }
        // Also reached when no load has ever finished. The ready flag is left as it is, so a later
        // call can still show.
        if(nativeAd == null || !nativeAd.isReady()){
            if(Logger.isDebug()){
                Logger.debug("InMoBiAdNative inMobiNative=null");
            }
            return;
        }else{
            // Shows at most once per successful load. A second setPage with the same ad only
            // records the page again.
            if(loading){
                loading = false;
                if( Logger.isDebug()){
                    Logger.debug("InMoBiAdNative show native");
                }
                showNativeView();
            }
        }
    }

    @Override
    public boolean isReady() {
        return loading;
    }

    @Override
    public String getType() {
        return "inmobi";
    }

    /**
     * The order matters: initView inflates fresh views that the next three steps fill, wire and
     * attach. An exception from any step is reported through onLoadError, including one from a
     * view left null when no inflater is available.
     */
    private void showNativeView(){
        try{
            initView();
            assignViewContent();
            addClickListeners();
            addViewToContainer();
        }catch (Exception e){
            e.printStackTrace();
            callback.onLoadError( ad, "InMoBiAdNative show error",e);
        }
    }

    private void initView(){
        LayoutInflater layoutInflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(layoutInflater != null){
            Logger.debug("InMoBiAdNative__initView..." );
            nativeContainer = (ViewGroup)layoutInflater.inflate(R.layout.sellevio_native_2,null);
            // The card's size comes from adWidth and adHeight on the adapter base, and the card is
            // centred in its parent.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adWidth,adHeight);
            params.addRule( RelativeLayout.CENTER_IN_PARENT);
            nativeContainer.setLayoutParams(params);
            rootLayout = (LinearLayout)nativeContainer.findViewById(R.id.sellevio_rootLayout);
            iconView = (ImageView)nativeContainer.findViewById(R.id.sellevio_nativeAdIcon);
            titleView = (TextView)nativeContainer.findViewById(R.id.sellevio_nativeAdTitle);
            descView = (TextView)nativeContainer.findViewById(R.id.sellevio_nativeAdDesc);
            mediaView = (ImageView)nativeContainer.findViewById(R.id.sellevio_nativeAdMedia);
            mediaContainer = (RelativeLayout)nativeContainer.findViewById(R.id.sellevio_view);
            ctaView = (TextView)nativeContainer.findViewById(R.id.sellevio_nativeAdCallToAction);
        }
    }

    private void assignViewContent(){
        if(nativeAd != null && nativeAd.isReady()){
            Logger.debug("InMoBiAdNative__assignView get to view add Content..." );
            //inmobi AdTitle And AdCtaText, AdDescription, AdIconUrl
            String adTitle = nativeAd.getAdTitle();
            String adDescription = nativeAd.getAdDescription();
            String adActionBtn = nativeAd.getAdCtaText();
            String adIconUrl = nativeAd.getAdIconUrl();
            // 320 dp is converted with AdSize.density, so density 3 gives 960 px.
            int mediaWidth = (int)(320 * AdSize.density);
            // The SDK's primary view fills mediaContainer. The icon URL is also loaded into
            // mediaView, so that image view shows the icon.
            View fullScreenView = nativeAd.getPrimaryViewOfWidth( GdprManager.activity, mediaContainer, nativeContainer, mediaWidth);
            mediaContainer.setVisibility( View.VISIBLE);
            mediaContainer.addView(fullScreenView);
            //assign  to view content
            titleView.setText(adTitle);
            descView.setText(adDescription);
            ctaView.setText(adActionBtn);
            ImageLoader.getInstance().display( adIconUrl, iconView );
            ImageLoader.getInstance().display( adIconUrl, mediaView );
        }
    }

    private void addViewToContainer(){
        if(container != null){
            // Replaces whatever the container held, including a native card shown earlier.
            container.removeAllViews();
            container.addView( nativeContainer );
            Logger.debug("InMoBiAdNative__addView..." );
        }
    }

    private void addClickListeners(){
        Logger.debug("InMoBiAdNative__addViewListener  to  view add Listener..." );
        // Type 4 applies when there is no click config. Any nonzero type also makes the whole root
        // layout clickable, on top of the views chosen below. Type 0 attaches nothing, and an
        // unknown value such as 7 leaves only the root clickable.
        int clickType = 4;
        ClickConfig config = AdStrategy.getInstance().getNativeClickConfig();
        if(config != null){
            clickType = config.getClickType( "inmobi","native");
        }
        if(clickType != 0){
            rootLayout.setOnClickListener(this);
        }
        switch (clickType){
            case 0:{

                break;
            }
            case 1:{
                ctaView.setOnClickListener( this);
                mediaView.setOnClickListener( this);
                break;
            }
            case 2:{
                mediaContainer.setOnClickListener( this);
                ctaView.setOnClickListener( this);
                break;
            }
            case 3:{
                mediaView.setOnClickListener( this);
                iconView.setOnClickListener( this);
                ctaView.setOnClickListener( this);
                break;
            }
            case 4:{
                mediaContainer.setOnClickListener( this);
                iconView.setOnClickListener( this);
                mediaView.setOnClickListener( this);
                ctaView.setOnClickListener( this);
                break;
            }
            case 5:{
                mediaContainer.setOnClickListener( this);
                iconView.setOnClickListener( this);
                titleView.setOnClickListener( this);
                descView.setOnClickListener( this);
                ctaView.setOnClickListener( this);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are credited to the displayed ad, never to a pending one that is still loading.
        if(nativeAd != null){
            nativeAd.reportAdClickAndOpenLandingPage();
        }
    }

    private NativeAdEventListener createListener() { return new NativeEventListener(this); }
}
