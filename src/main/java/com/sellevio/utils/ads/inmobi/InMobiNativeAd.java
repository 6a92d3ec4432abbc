/*
 * Loads InMobi native ads and renders them into the adapter's adHolder using the sellevio_native_2
 * layout. Two SDK objects are kept: requestLoad puts each new load into pendingAd, and showOnPage
 * promotes it to loadedAd once it is ready, destroying the ad it replaces, then inflates the
 * layout, binds text, icon and the SDK's primary view, wires the click targets AdStrategy selects,
 * and attaches the result. InMobiNativeListener sets ready on load success and calls requestLoad
 * after a click, so a replacement loads while the current ad stays on screen.
 */
package com.sellevio.utils.ads.inmobi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.InMobiNative;
import com.sellevio.utils.R;
import com.sellevio.utils.ads.adapter.AdProvider;
import com.sellevio.utils.ads.common.ClickConfig;
import com.sellevio.utils.ads.common.AdSize;
import com.sellevio.utils.ads.common.AdStrategy;
import com.sellevio.utils.ads.model.AdData;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.log.Logger;

/**
 * InMoBi原生广告
 */
public class InMobiNativeAd extends AdProvider implements View.OnClickListener {
    private final String name = "InMoBi native";
    private static final InMobiNativeAd instance = new InMobiNativeAd();
    /**
     * Root of the latest inflated layout, placed into adHolder by attachToContainer; all view
     * fields below are overwritten on every render.
     */
    private ViewGroup container;
    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView descriptionView;
    private TextView ctaView;
    private ImageView iconView;
    private ImageView mediaView;
    private RelativeLayout adContainer;
    /**
     * Set and cleared within a single onClick call, so it is false between calls.
     */
    private boolean clickPending;

    /**
     * Ad currently or last shown; bindContent reads it and onClick reports its clicks. It is
     * destroyed only when showOnPage promotes a newer pending ad.
     */
    private InMobiNative loadedAd = null;
    private InMobiNative pendingAd = null;

    private InMobiNativeAd() {
    }

    public static InMobiNativeAd getInstance() {
        return instance;
    }

    @Override
    public void loadFromData(AdData adData) {
        if (!ready || adData == null) {
            super.loadFromData(adData);
        }
    }

    @Override
    public void showOnPage(String page) {
        adData.page = page;

        // The pending ad is promoted, and the one it replaces destroyed, only once it has
        // finished loading; an unfinished one keeps loading and nothing is shown.
        if (pendingAd != null && pendingAd.isReady()) {
            if (loadedAd != null) {
                loadedAd.destroy();
            }
            loadedAd = pendingAd;
            pendingAd = null;
        }

        if (loadedAd == null || !loadedAd.isReady()) {
            if (Logger.isDebug()) {
                Logger.debug(name + " inMobiNative=null");
            }
        } else {
            // ready is checked as well as loadedAd.isReady(): an ad already rendered is not
            // rendered again until the listener sets ready for a newer load.
            if (ready) {
                ready = false;

                if (Logger.isDebug()) {
                    Logger.debug(name + " show native");
                }
                renderAd();
            }
        }
    }

    /**
     * Returns true only while a loaded, unshown ad waits; otherwise it starts a new load when it
     * can and returns false, with the outcome delivered to the listener.
     */
    @Override
    public boolean requestLoad() {
        if (ready) {
            return true;
        } else {
            if (!InMobiSdkManager.initialized) {
                // 未初始化
                if (Logger.isDebug()) {
                    Logger.debug(name + " un init");
                }
            } else {
                // Any earlier pending ad that was never promoted is destroyed before a new one
                // replaces it.
                if (pendingAd != null) {
                    pendingAd.destroy();
                    pendingAd = null;
                }

                if (GdprManager.activity != null) {
                    long adUnit = InMobiSdkManager.getLongConfig("InMoBiNativeId");
                    // The old pending ad is already destroyed here, so a zero id leaves no pending
                    // ad at all.
                    if (adUnit == 0) {
                        // 未获取到配置
                        return ready;
                    }

                    pendingAd = new InMobiNative(GdprManager.activity, adUnit, createListener());
                }

                try {
                    // With no activity pendingAd is null here, so nothing loads, yet false is
                    // returned as for a started load.
                    if (pendingAd != null) {
                        pendingAd.load();
                        listener.onAdStartLoad(adData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onAdError(adData, name + " start load error", e);
                }
            }

            return false;
        }
    }

    @Override
    public String getNetworkName() {
        return "inmobi";
    }

    /**
     * The order matters: binding and click wiring use the views inflateLayout finds, and attaching
     * adds the container they filled. Any exception, such as from a missing view, aborts the
     * render and is reported as a show error instead of onAdShow.
     */
    private void renderAd() {
        try {
            // 1. 初始化
            inflateLayout();
            // 2. 设置广告内容
            bindContent();
            // 3. 设置监听
            bindClickListeners();
            // 4. add
            attachToContainer();

            listener.onAdShow(adData);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onAdError(adData, name + " show error", e);
        }
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) AppInitializer.application
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // Inflated without a parent, so the root's layout attributes are dropped; nativeWidth
            // by nativeHeight params centred in the parent are set explicitly.
            container = (ViewGroup) inflater.inflate(R.layout.sellevio_native_2, null);

            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(nativeWidth, nativeHeight);
            relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.setLayoutParams(relativeLayoutParams);

            rootLayout = (LinearLayout) container.findViewById(R.id.sellevio_rootLayout);

            iconView = (ImageView) container.findViewById(R.id.sellevio_nativeAdIcon);
            titleView = (TextView) container.findViewById(R.id.sellevio_nativeAdTitle);
            descriptionView = (TextView) container.findViewById(R.id.sellevio_nativeAdDesc);
            mediaView = (ImageView) container.findViewById(R.id.sellevio_nativeAdMedia);
            adContainer = (RelativeLayout) container.findViewById(R.id.sellevio_view);
            ctaView = (TextView) container.findViewById(R.id.sellevio_nativeAdCallToAction);
        }
    }

    private void bindContent() {
        if (loadedAd != null && loadedAd.isReady()) {
            String title = loadedAd.getAdTitle();
            String description = loadedAd.getAdDescription();
            String positiveText = loadedAd.getAdCtaText();
            String iconURL = loadedAd.getAdIconUrl();

            // 320 dp converted with AdSize.density, e.g. 960 px at density 3.0, is the width asked
            // of the SDK's primary view.
            int width = (int) (320 * AdSize.density);
            View v = loadedAd.getPrimaryViewOfWidth(GdprManager.activity, adContainer, container, width);

            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(v);

            titleView.setText(title);
            descriptionView.setText(description);
            ctaView.setText(positiveText);

            // 图标
            ImageLoader.getInstance().load(iconURL, iconView);
        }
    }

    private void attachToContainer() {
        // Emptying adHolder first makes each render replace the previous native view; with no
        // adHolder the container is never attached, though renderAd still reports onAdShow.
        if (adHolder != null) {
            adHolder.removeAllViews();
            adHolder.addView(container);
        }
    }

    private void bindClickListeners() {
        int clickConfig = 4;
        ClickConfig config = AdStrategy.getInstance().getNativeClickConfig();
        if (config != null) {
            clickConfig = config.getClickType("inmobi", "native");
        }

        // Any nonzero value also makes the whole card clickable; 0 registers no view.
        if (clickConfig != 0) {
            rootLayout.setOnClickListener(this);
        }

        // Higher values widen the set of child targets, 5 adding title and description; values
        // outside 0 to 5 register only the root.
        switch (clickConfig) {
            case 1:
                ctaView.setOnClickListener(this);
                mediaView.setOnClickListener(this);
                break;
            case 2:
                adContainer.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
            case 3:
                iconView.setOnClickListener(this);
                mediaView.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
            case 4:
                iconView.setOnClickListener(this);
                adContainer.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
            case 5:
                iconView.setOnClickListener(this);
                adContainer.setOnClickListener(this);
                titleView.setOnClickListener(this);
                descriptionView.setOnClickListener(this);
                ctaView.setOnClickListener(this);
                break;
        }
    }

    /**
     * Root taps only reset clickPending and open nothing; registered children handle their own
     * taps, so the root only sees taps outside them.
     */
    @Override
    public void onClick(View v) {
        if (v == rootLayout) {
            if (clickPending) {
                clickPending = false;
            }
        } else {
            // Views are compared by identity with the current fields, so only views of the latest
            // render match. Example: a tap on ctaView sets the last entry, so the click is
            // reported and the landing page opened.
            boolean[] boolArr = new boolean[]{
                    (v != null && v == adContainer),
                    (v != null && v == mediaView),
                    (v != null && v == iconView),
                    (v != null && v == titleView),
                    (v != null && v == descriptionView),
                    (v != null && v == ctaView)
            };
            for (boolean item : boolArr) {
                if (item) {
                    clickPending = true;
                    break;
                }
            }

            if (clickPending) {
                clickPending = false;
                if (loadedAd != null) {
                    loadedAd.reportAdClickAndOpenLandingPage();
                }
            }
        }
    }

    /**
     * Each pending ad gets its own listener bound to this singleton, so callbacks from pending and
     * loaded ads alike update the same ready flag.
     */
    private InMobiNative.NativeAdListener createListener() {
        return new InMobiNativeListener(this);
    }
}
