/*
 * Builds a native ad view from the "native" self-ad data and delivers it by posting
 * NativeShowRunnable on GdprManager.handler. load checks the network, then availability, before
 * building. buildView fills the template, picks one of two call-to-action texts, colours the
 * button from the strategy, and wires NativeClickListener and NativeRootClickListener to
 * handleClick. The image chosen in buildView is kept in the image field, and reportShow and
 * handleClick copy its path into adData.res before tracking.
 */
package com.sellevio.utils.adboost.placement;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellevio.utils.R;
import com.sellevio.utils.adboost.AdBoostConfig;
import com.sellevio.utils.adboost.AdError;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.model.AdStrategy;
import com.sellevio.utils.adboost.model.AdStrategyConfig;
import com.sellevio.utils.adboost.model.SelfAdData;
import com.sellevio.utils.adboost.model.SelfImageInfo;
import com.sellevio.utils.adboost.util.AdClickHandler;
import com.sellevio.utils.adboost.util.AdTracker;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.Config;
import com.sellevio.utils.plugin.GdprManager;

import java.util.Random;

public class NativeAd2 implements AdPlacement {
    AdListener2 listener;
    private SelfImageInfo image;
    View view;
    private SelfAdData adData;

    /**
     * Only checks that native data exists; buildView can still report NO_FILL when that data has
     * no image of type "l".
     */
    public static boolean isAvailable() {
        return AdDataRepository.hasAd("native");
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    /**
     * Takes no context, because the layout is inflated through the application context.
     */
    public void load() {
        if (!com.sellevio.utils.common.Config.isNetworkAvailable()) {
            if (this.listener != null) {
                this.listener.onError(this, AdError.NETWORK_ERROR);
            }
        } else if (!isAvailable()) {
            if (this.listener != null) {
                this.listener.onError(this, AdError.NO_FILL);
            }
        } else {
            buildView();
        }
    }

    private void buildView() {
        int layoutId = -1;
        AdStrategy sns = AdStrategyConfig.getInstance().getStrategy("native");
        if (sns != null) {
            String template = sns.getTemplate();
            // Only template "n1" maps to a layout; any other value yields -1 and falls back to the
            // same native layout.
            switch (template) {
                case "n1":
                    layoutId = R.layout.sellevio_native_1;
                    break;
                default:
                    layoutId = -1;
                    break;
            }
        }
        if (layoutId == -1) {
            layoutId = R.layout.sellevio_native_1;
        }
        LayoutInflater layoutInflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is available, nothing is built and the listener is not told.
        if (layoutInflater != null) {
            this.view = layoutInflater.inflate(layoutId, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.view.setLayoutParams(layoutParams);
            this.adData = AdDataRepository.getAdData("native");
            // The assignment inside the condition stores the chosen image in the field that
            // reportShow and handleClick read later.
            boolean hasImage = this.adData != null && (this.image = this.adData.getRandomImageByType("l")) != null;
            if (!hasImage) {
                if (this.listener != null) {
                    this.listener.onError(this, AdError.NO_FILL);
                    return;
                }
                return;
            }
            TextView adTitle = (TextView) this.view.findViewById(R.id.sellevio_adTitle);
            TextView adDesc = (TextView) this.view.findViewById(R.id.sellevio_adDesc);
            ImageView adMedia = (ImageView) this.view.findViewById(R.id.sellevio_adMedia);
            TextView adAction = (TextView) this.view.findViewById(R.id.sellevio_adAction);
            if (adTitle != null) {
                adTitle.setText(this.adData.title);
            }
            if (adDesc != null) {
                adDesc.setText(this.adData.sdesc);
            }
            // After the hasImage check, adData and image are both non-null here; only a missing
            // media view skips the image load.
            if (!(adMedia == null || this.adData == null || this.image == null)) {
                this.adData.res = this.image.imgurl;
                ImageLoader.getInstance().load(Config.buildImageUrl(Config.serverDomain, this.image.imgurl), adMedia);
            }
            if (adAction != null) {
                if (new Random().nextInt(2) == 0) {
                    adAction.setText(R.string.sellevio_play_now);
                } else {
                    adAction.setText(R.string.sellevio_start_now);
                }
                adAction.setOnClickListener(new NativeClickListener(this));
                // The strategy colour is stored without '#', so a value such as "FF0000" becomes
                // "#FF0000"; a value parseColor rejects throws IllegalArgumentException, which is
                // logged and leaves the default colour.
                int buttonColor = Color.parseColor("#4CBE99");
                try {
                    if (!TextUtils.isEmpty(AdStrategyConfig.getInstance().buttonColor)) {
                        buttonColor = Color.parseColor("#" + AdStrategyConfig.getInstance().buttonColor);
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
                adAction.setBackgroundColor(buttonColor);
            }
            this.view.setOnClickListener(new NativeRootClickListener(this));
            // Without a listener, the view is built but never delivered.
            if (this.listener != null) {
                GdprManager.handler.post(new NativeShowRunnable(this));
            }
        }
    }

    /**
     * Logging runs every time, but adData.res is refreshed from the image only when tracking is
     * enabled; exceptions are logged and not rethrown.
     */
    public void reportShow() {
        if (this.adData != null) {
            try {
                Logger.log("adboost", "native", null, "show==>" + this.adData.pkgname);
                if (AdBoostConfig.trackingEnabled) {
                    this.adData.res = this.image.imgurl;
                    AdTracker.track("native", null, "show", this.adData);
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * The click is handled with the application context, not an activity. The listener is told
     * before res is updated and tracking runs, and any exception is logged and swallowed.
     */
    final void handleClick() {
        try {
            if (this.adData != null) {
                Logger.log("adboost", "native", null, "click==>" + this.adData.pkgname);
                AdClickHandler.handle(AppInitializer.application, this.adData, "native");
                if (this.listener != null) {
                    this.listener.onClick(this);
                }
                this.adData.res = this.image.imgurl;
                if (AdBoostConfig.trackingEnabled) {
                    AdTracker.track("native", null, "click", this.adData);
                }
            }
        } catch (Exception e) {
            Logger.log("adClick e", e);
        }
    }
}
