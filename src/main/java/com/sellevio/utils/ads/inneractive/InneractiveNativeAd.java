/*
 * A single shared native ad provider that builds an inline ad view. loadAd first initializes the
 * SDK if needed and lets the base class accept the request. It then takes the placement id from
 * adData.adId, builds a new unit controller and spot, inflates the container layout and sends the
 * request. NativeRequestListener sets loaded when the request returns. showAd binds the controller
 * into the inflated layout and puts the container into the inherited adContainer. The request and
 * event listeners are built once and reused for every load.
 */
package com.sellevio.utils.ads.inneractive;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveAdViewVideoContentController;
import com.sellevio.utils.R;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.ads.adapter.AdProvider;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.plugin.AppInitializer;

public class InneractiveNativeAd extends AdProvider {

	
	/**
	 * Created eagerly with a private constructor, so the three listeners below exist once and
	 * follow this one object.
	 */
	private static InneractiveNativeAd instance = new InneractiveNativeAd();
	
	private InneractiveAdSpot spot;
	
	private InneractiveAdViewUnitController unitController;
	
	private ViewGroup container;
	
	private LinearLayout adLayout;
	
	private InneractiveAdSpot.RequestListener requestListener;
	
	private InneractiveAdViewEventsListener eventsListener;
	
	private InneractiveNativeAd() {
		requestListener = new NativeRequestListener(this);
		eventsListener = new NativeEventsListener(this);
	}

	public static InneractiveNativeAd getInstance() {
		return instance;
	}
	
	@Override
	public String getNetworkName() {
		return "inneractive";
	}

	@Override
	public void loadAd(AdData adData) {
		// The SDK is initialized lazily on the first load, if it is not ready yet.
		if (!InneractiveAdManager.wasInitialized()) {
			InneractiveSdkInitializer.initialize();
		}
		// A call with null adData is not stopped here and still reaches the base loadAd.
		if (loading && adData != null) {
			return ;//正在加载时不处理
		}
		
		super.loadAd(adData);
		
		if (!canLoad()) {
			return;
		}
		
		// this.adData is the value the base loadAd stored. For example, "ia_12345" splits into
		// ["ia","12345"] and gives id "12345". "12345" or "a_b_c" split into 1 or 3 parts, so id
		// stays empty and the load stops.
		String[] last = this.adData.adId.split("_");
		String id = "";
		if (last.length == 2) {
			id = last[1];
		}
		if (TextUtils.isEmpty(id)) {
			return ;
		}
		
		// The old spot is destroyed only when its container is not attached to any parent. A spot
		// whose view is currently shown is left alone.
		if (spot != null && (container == null || container.getParent() == null)) {
			spot.destroy();
		}
		// A new controller and spot are created on every load, and the shared listeners are
		// attached to them.
		unitController = new InneractiveAdViewUnitController();
		unitController.setEventsListener(eventsListener);
		
		InneractiveAdViewVideoContentController videoContentController = new InneractiveAdViewVideoContentController();
		videoContentController.setEventsListener(new NativeVideoContentListener(this));
		unitController.addContentController(videoContentController);

		spot = InneractiveAdSpotManager.get().createSpot();
		spot.addUnitController(unitController);
		spot.setRequestListener(requestListener);

		LayoutInflater inflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// If no inflater is available, the new spot exists but no request is sent.
		if (inflater == null) {
			return ;
		}
		// The layout is inflated with no root, so container has no parent until showAd adds it.
		// The parent check above relies on this.
		container = (ViewGroup)inflater.inflate(R.layout.sellevio_native_ia, null);
		container.setBackgroundResource(android.R.color.transparent);
		adLayout = (LinearLayout)container.findViewById(R.id.sellevio_inneractive_ad_layout);
		adLayout.setGravity(Gravity.CENTER);
		
		InneractiveAdRequest request = new InneractiveAdRequest(id);
		if (Logger.isEnabled()) {
			Logger.log("InnerActiveNative", "loadAd", getNetworkName(), "native", null, "adId：" + id);
		}
		spot.requestAd(request);
	}

	@Override
	public void showAd(String remark) {
		if (adContainer == null) {
			return;
		}
		// adLayout is assigned only after spot, so a non-null adLayout also means spot is
		// non-null.
		if (adLayout == null || !spot.isReady()) {
			return;
		}
		
		adData.page = remark;
		adContainer.removeAllViews();
		unitController.bindView(adLayout);
		adContainer.addView(container);
		
		// loaded is cleared once the view is attached, so isAdLoaded stays false until the next
		// successful request.
		loaded = false;
		listener.onAdShow(adData);
	}

	@Override
	public boolean isAdLoaded() {
		return loaded;
	}
	@Override
	public void destroy(Activity activity) {
		if (spot != null) {
			spot.destroy();
		}
		super.destroy(activity);
	}
}
