/*
 * Keeps a single banner view and, each time a view is requested, chooses between that banner and a
 * task banner view. loadAd starts a load guarded by the loading flag. BannerAdListener clears that
 * flag, sets or clears ready and forwards the results to adListener. getView clears ready on every
 * call, so isAdReady stays false until the next successful load.
 */
package com.sellevio.utils.ads.fineadboost;

import android.view.View;

import com.sellevio.utils.adboost.BannerAdSize;
import com.sellevio.utils.adboost.BannerAdView;
import com.sellevio.utils.adboost.listener.AdboostListener;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.model.AdStrategyConfig;
import com.sellevio.utils.ads.adapter.AbstractBannerAd;
import com.sellevio.utils.ads.model.AdBase;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.ads.model.AppConfig;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.task.TaskAgent;

public class BannerAd extends AbstractBannerAd {

	private static BannerAd instance = new BannerAd();

	private BannerAdView bannerView;
	/**
	 * Set by loadAd and cleared only by BannerAdListener; while it is true, further loadAd calls
	 * return at once.
	 */
	boolean loading;
	AdBase adBase = new AdBase(getProviderName(), "banner");

	private BannerAd() {
	}

	public static BannerAd getInstance() {
		if (instance == null)
			instance = new BannerAd();
		return instance;
	}

	@Override
	public void loadAd(AdData adData) {
		if (loading) {
			return;
		}
		// The view and its listener are made once; later loads reuse them and only reset the size.
		if (bannerView == null) {
			adListener.onAdInit(adBase, "self");
			bannerView = new BannerAdView(AppInitializer.application);
			bannerView.setAdListener(createAdListener());
		}

		// bannerStyle 0 selects SMALL and any other value selects LARGE, checked again on each
		// load.
		if (AppConfig.getInstance().bannerStyle == 0) {
			bannerView.setAdSize(BannerAdSize.SMALL);
		} else {
			bannerView.setAdSize(BannerAdSize.LARGE);
		}

		loading = true;
		bannerView.loadAd();
		adListener.onAdStartLoad(adBase);
	}

	private AdboostListener createAdListener() {
		return new BannerAdListener(this);
	}

	/**
	 * 获取banner
	 */
	@Override
	public View getView() {
		boolean isAbmob = false;

		ready = false;

		AdStrategyConfig plCfg = AdStrategyConfig.getInstance();
		int adSource = plCfg.getMode("banner", null);
		// Mode 2 picks the task view; mode 1 picks the banner only when the flag is 1; modes 0, 3
		// and any other value pick the banner.
		switch (adSource) {
		case 0:
			isAbmob = true;
			break;
		case 1:
			if (plCfg.getFlag("banner", null) == 1) {
				isAbmob = true;
			}
			break;
		case 2:
			isAbmob = false;
			break;
		case 3:
			isAbmob = true;
			break;
		default:
			isAbmob = true;
			break;
		}

		if (isAbmob) {
			if (AdDataRepository.hasAdData("banner")) {
				if (bannerView != null)
					bannerView.showAd();
				return bannerView;
			}
		} else {
			if (TaskAgent.hasBannerTaskData()) {
				int type = plCfg.taskViewType;

				// taskViewType 0 asks for view type 2, and any other value asks for type 1.
				return TaskAgent.getTaskBannerView(type == 0 ? 2 : 1,
						new BannerTaskListener(this));
			}
		}

		// Reached when the chosen source has no data; the banner is returned without showAd, and
		// it is null if loadAd never ran.
		return bannerView;
	}

	@Override
	public boolean isAdReady() {
		return ready && bannerView != null && bannerView.isReady();
	}

	@Override
	public String getProviderName() {
		return "fineadboost";
	}
}
