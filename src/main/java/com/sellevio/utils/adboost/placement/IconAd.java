/*
 * Icon ad placement. load checks the network and icon availability, then showIcon creates an
 * ImageView, starts the icon image load and posts IconShowRunnable to hand the view to the
 * listener. Taps reach handleClick through IconClickListener. handleClick opens AdActivity with
 * the ad data when ConditionMatcher matches, and otherwise passes the click to AdClickHandler; it
 * then notifies the listener and tracks. handleIconClick does the same routing statically, without
 * a listener callback or tracking.
 */
package com.sellevio.utils.adboost.placement;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellevio.utils.adboost.AdActivity;
import com.sellevio.utils.adboost.AdBoostConfig;
import com.sellevio.utils.adboost.AdError;
import com.sellevio.utils.adboost.model.AdDataRepository;
import com.sellevio.utils.adboost.model.SelfAdData;
import com.sellevio.utils.adboost.util.AdClickHandler;
import com.sellevio.utils.adboost.util.AdTracker;
import com.sellevio.utils.common.ConditionMatcher;
import com.sellevio.utils.common.ImageLoader;
import com.sellevio.utils.log.Logger;
import com.sellevio.utils.common.Config;
import com.sellevio.utils.plugin.AppInitializer;
import com.sellevio.utils.plugin.GdprManager;

public class IconAd implements AdPlacement {
    private Context context;
    AdListener2 listener;
    ImageView iconView;
    SelfAdData adData;

    /**
     * Fetches icon data afresh instead of using an instance's adData; any exception is logged and
     * swallowed.
     */
    public static void handleIconClick() {
        try {
            SelfAdData adData = AdDataRepository.getAdData("icon");
            if (adData != null) {
                if (Logger.isEnabled()) {
                    Logger.log("adboost", "icon", null, "clicked");
                }
                adData.res = adData.icon;
                // On a match, AdActivity gets the ad itself as the icon_data extra, so SelfAdData
                // must be Serializable or Parcelable; otherwise the click goes straight to
                // AdClickHandler with GdprManager.activity.
                if (ConditionMatcher.matches()) {
                    Intent intent = new Intent(AppInitializer.application, AdActivity.class);
                    intent.putExtra("view_type", 1);
                    intent.putExtra("icon_show", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("icon_data", adData);
                    AppInitializer.application.startActivity(intent);
                    return;
                }
                AdClickHandler.handle(GdprManager.activity, adData, "icon");
            }
        } catch (Exception e) {
            Logger.log("IconManager adClick e", e);
        }
    }

    public static boolean hasIcon() {
        return AdDataRepository.hasAd("icon", null);
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    /**
     * The network check comes first, so with no connection the listener gets NETWORK_ERROR even if
     * an icon is cached.
     */
    public void load(Context context) {
        this.context = context;
        if (!Config.isNetworkAvailable()) {
            if (this.listener != null) {
                this.listener.onError(this, AdError.NETWORK_ERROR);
            }
        } else if (!hasIcon()) {
            if (this.listener != null) {
                this.listener.onError(this, AdError.NO_FILL);
            }
        } else {
            showIcon();
        }
    }

    private void showIcon() {
        try {
            // The view is created before the data check, so after a NO_FILL iconView still holds
            // an empty ImageView.
            this.iconView = new ImageView(this.context);
            this.adData = AdDataRepository.getAdData("icon");
            if (this.adData == null) {
                if (this.listener != null) {
                    this.listener.onError(this, AdError.NO_FILL);
                }
                return;
            }
            if (this.iconView != null) {
                this.adData.res = this.adData.icon;
                if (Logger.isEnabled()) {
                    Logger.log("adboost", "icon", null, "show " + this.adData.pkgname);
                }
                ImageLoader.getInstance().load(this.adData.iconurl, this.iconView);
            }
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.iconView.setLayoutParams(layoutParams);
            this.iconView.setOnClickListener(new IconClickListener(this));
            // Without a listener the view is built but never delivered, and no show is tracked.
            if (this.listener != null) {
                GdprManager.handler.post(new IconShowRunnable(this));
            }
        } catch (Exception e) {
            Logger.log("cache Icon error", e);
        }
    }

    /**
     * Both click paths then notify the listener and track; the closing log runs last, so an
     * exception in any earlier step skips it.
     */
    final void handleClick() {
        try {
            if (this.adData != null) {
                this.adData.res = this.adData.icon;
                if (ConditionMatcher.matches()) {
                    if (this.adData != null) {
                        Intent intent = new Intent(AppInitializer.application, AdActivity.class);
                        intent.putExtra("view_type", 1);
                        intent.putExtra("icon_show", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("icon_data", this.adData);
                        AppInitializer.application.startActivity(intent);
                    }
                } else {
                    AdClickHandler.handle(GdprManager.activity, this.adData, "icon");
                }
                if (this.listener != null) {
                    this.listener.onClick(this);
                }
                if (AdBoostConfig.trackingEnabled) {
                    AdTracker.track("icon", null, "click", this.adData);
                }
                Logger.log("adboost", "icon", null, "click==>" + this.adData.pkgname);
            }
        } catch (Exception e) {
            Logger.log("IconManager adClick e", e);
        }
    }
}
