/*
 * Serves native ads as a singleton that puts either a freshly loaded native view or a task view
 * into the inherited container. loadAd builds a NativeAdView with a NativeAdListener2, which sets
 * ready and clears loading. showAd reads the strategy mode and flag for the page to choose which
 * source goes first and whether the other may fill in.
 */
package com.sellevio.utils.ads.fineadboost;

import com.sellevio.utils.adboost.NativeAdView;
import com.sellevio.utils.adboost.listener.AdboostListener;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.model.AdStrategyConfig;
import com.sellevio.utils.ads.adapter.AdProvider;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.task.TaskAgent;

public class NativeAd2 extends AdProvider {

	private static NativeAd2 instance = new NativeAd2();

	boolean loading;

	private NativeAdView nativeAdView;

	AdBase adBase = new AdBase(getProviderName(), "native");

	private NativeAd2() {
	}

	public static NativeAd2 getInstance() {
		if (instance == null)
			instance = new NativeAd2();
		return instance;
	}

	@Override
	public void loadAd(AdData adData) {
		super.loadAd(adData);
		if (loading) {
			return;
		}
		adListener.onAdInit(adBase, "self");
		// A new view replaces the previous one on every load that passes the guard.
		nativeAdView = new NativeAdView(AppInitializer.application);
		nativeAdView.setAdListener(createAdListener());

		loading = true;
		nativeAdView.loadAd();
		adListener.onAdStartLoad(adBase);
	}

	private AdboostListener createAdListener() {
		return new NativeAdListener2(this);
	}

	@Override
	public void showAd(String page) {
		// Each branch below clears the container and reports onAdShow before adding a view; when
		// no source has data, the container is left as it is.
		if (container == null || nativeAdView == null) {
			return;
		}

		// insertTask stays true only for mode 1, where the source not chosen first may still be
		// shown.
		boolean insertTask = true;
		boolean isAbmob = false;

		int adSource = AdStrategyConfig.getInstance().getMode("native", page);
		// Mode 1 puts the native view first when the flag is 1 and the task view first otherwise;
		// mode 2 uses only the task view; mode 3 and every other value, -1 included, use only the
		// native view.
		switch (adSource) {
		case 1:
			if (AdStrategyConfig.getInstance().getFlag("native", page) == 1) {
				isAbmob = true;
			}
			break;
		case 2:
			insertTask = false;
			isAbmob = false;
			break;
		case 3:
			insertTask = false;
			isAbmob = true;
			break;
		default:
			insertTask = false;
			isAbmob = true;
			break;
		}

		if (isAbmob) {
			if (AdDataRepository.hasAdData("native")) {
				container.removeAllViews();
				adListener.onAdShow(adData);
				container.addView(nativeAdView);
				nativeAdView.showAd();
			} else {
				if (adSource != -1) {
					if (insertTask && TaskAgent.hasNativeTaskData()) {
						container.removeAllViews();
						adListener.onAdShow(adData);
						container.addView(TaskAgent
								.getTaskNativeView(new NativeTaskListener(this)));
					}
				}
			}
		} else {
			if (TaskAgent.hasNativeTaskData()) {
				container.removeAllViews();
				adListener.onAdShow(adData);
				container.addView(TaskAgent
						.getTaskNativeView(new NativeTaskFallbackListener(this)));
			} else if (insertTask) {
				if (AdDataRepository.hasAdData("native")) {
					container.removeAllViews();
					adListener.onAdShow(adData);
					container.addView(nativeAdView);
					nativeAdView.showAd();
				}
			}
		}
	}

	@Override
	public boolean isAdReady() {
		return ready;
	}

	@Override
	public String getProviderName() {
		return "fineadboost";
	}

}
