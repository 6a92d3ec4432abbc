/*
 * Builds a self-promoted banner or native-style ad view from cached ad data and reports its
 * lifecycle to an AdListener2. load stores the context and runs buildView, which chooses a layout
 * from the strategy template. It then fills the title, description, image or icon and a randomly
 * chosen call-to-action text, and attaches click listeners that lead to handleClick. When data is
 * missing it reports NO_FILL and stops. Otherwise, if a listener is set, it posts
 * BannerShowRunnable on GdprManager.handler to deliver the view. reportShow and handleClick use
 * the adData stored by buildView, so they do nothing until a build has found data.
 */
package com.sellevio.utils.adboost.placement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellevio.utils.R;
import com.sellevio.utils.adboost.AdBoostConfig;
import com.sellevio.utils.adboost.AdError;
import com.sellevio.utils.adboost.BannerAdSize;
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

public class BannerAd implements AdPlacement {
    AdListener2 listener;
    private SelfAdData adData;
    private BannerAdSize adSize;
    private Context context;
    /**
     * Set only by buildView; it keeps any earlier value if the native branch returns early because
     * no inflater is available.
     */
    View view;

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    /**
     * Set the size and listener before calling this, because buildView reads both right away and
     * reports through the listener synchronously.
     */
    public void load(Context context) {
        this.context = context;
        buildView();
    }

    private void buildView() {
        SelfImageInfo randomImageByType = null;
        // Only the NATIVE size takes the native data and layout path; every other size, including
        // an unset null size, takes the banner path.
        if (this.adSize == BannerAdSize.NATIVE) {
            int templateId = -1;
            AdStrategy sns = AdStrategyConfig.getInstance().getStrategy("native");
            if (sns != null) {
                String template = sns.getTemplate();
                // Only template "n1" maps to a layout; any other value yields -1, which the check
                // below replaces with the same native layout.
                switch (template) {
                    case "n1":
                        templateId = R.layout.sellevio_native_1;
                        break;
                    default:
                        templateId = -1;
                        break;
                }
            }
            if (templateId == -1) {
                templateId = R.layout.sellevio_native_1;
            }
            // The native layout is inflated through the application context rather than
            // this.context; if the service is unavailable, buildView returns without telling the
            // listener.
            LayoutInflater layoutInflater = (LayoutInflater) AppInitializer.application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater == null) {
                return;
            }
            this.view = layoutInflater.inflate(templateId, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.view.setLayoutParams(layoutParams);
            this.adData = AdDataRepository.getAdData("native");
            // The assignment inside the condition keeps the image of type "l" picked by
            // getRandomImageByType; hasImage is false when there is no native data or no such
            // image.
            boolean hasImage = this.adData != null && (randomImageByType = this.adData.getRandomImageByType("l")) != null;
            // Both returns end buildView the same way, so without data the show runnable is never
            // posted; the listener, if any, gets NO_FILL.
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
            // adData cannot be null here after the hasImage check; res is set to the chosen image
            // path before the full URL is built from Config.serverDomain.
            if (!(adMedia == null || this.adData == null)) {
                this.adData.res = randomImageByType.imgurl;
                ImageLoader.getInstance().load(Config.buildImageUrl(Config.serverDomain, randomImageByType.imgurl), adMedia);
            }
            if (adAction != null) {
                // nextInt(2) returns 0 or 1, so each build picks one of the two call-to-action
                // texts with even odds.
                if (new Random().nextInt(2) == 0) {
                    adAction.setText(R.string.sellevio_play_now);
                } else {
                    adAction.setText(R.string.sellevio_start_now);
                }
                adAction.setOnClickListener(new NativeBannerActionListener(this));
            }
            this.view.setOnClickListener(new NativeBannerRootListener(this));
        } else {
            // Banner data is fetched before any layout is inflated, so a miss costs no inflation.
            this.adData = AdDataRepository.getAdData("banner");
            if (this.adData == null) {
                if (this.listener != null) {
                    this.listener.onError(this, AdError.NO_FILL);
                    return;
                }
                return;
            }
            int templateId = -1;
            AdStrategy sns2 = AdStrategyConfig.getInstance().getStrategy("banner");
            if (sns2 != null) {
                String template2 = sns2.getTemplate();
                switch (template2) {
                    case "b1":
                        templateId = R.layout.sellevio_banner_1;
                        break;
                    default:
                        templateId = -1;
                        break;
                }
            }
            if (templateId == -1) {
                templateId = R.layout.sellevio_banner_1;
            }
            // Unlike the native branch, this inflates with the context given to load.
            this.view = View.inflate(this.context, templateId, null);
            ImageView icon = (ImageView) this.view.findViewById(R.id.sellevio_adIcon);
            TextView adTitle2 = (TextView) this.view.findViewById(R.id.sellevio_adTitle);
            TextView adDesc2 = (TextView) this.view.findViewById(R.id.sellevio_adDesc);
            TextView adAction2 = (TextView) this.view.findViewById(R.id.sellevio_adAction);
            // Any exception while filling the views is logged and swallowed, and the show runnable
            // below is still posted with a partly filled view.
            try {
                if (icon != null) {
                    this.adData.res = this.adData.icon;
                    ImageLoader.getInstance().load(this.adData.iconurl, icon);
                    // The cast requires the icon's parent to be a LinearLayout; any other params
                    // type throws ClassCastException, which is caught and skips the remaining
                    // setup.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
                    if (linearParams != null) {
                        // Square icon shrunk by 20%, the removed part split evenly into margins
                        int width = this.adSize.getWidth(this.context);
                        // For a width of 100 px: margin is 20, the icon becomes 80 by 80, and each
                        // side gets 10, which fills the original 100.
                        int margin = (int) (width * 0.2);
                        linearParams.width = width - margin;
                        linearParams.height = width - margin;
                        int margin2 = margin / 2;
                        linearParams.setMargins(margin2, margin2, margin2, margin2);
                    }
                }
                if (adTitle2 != null) {
                    adTitle2.setText(this.adData.title);
                }
                if (adDesc2 != null) {
                    adDesc2.setText(this.adData.sdesc);
                }
                if (adAction2 != null) {
                    if (new Random().nextInt(2) == 0) {
                        adAction2.setText(R.string.sellevio_play_now);
                    } else {
                        adAction2.setText(R.string.sellevio_start_now);
                    }
                    adAction2.setOnClickListener(new BannerActionListener(this));
                }
                this.view.setOnClickListener(new BannerRootListener(this));
            } catch (Exception e) {
                Logger.log("loadad e ", e);
            }
        }
        // Reached after a successful build on either path, and after a caught exception on the
        // banner path; the delivery is posted to GdprManager.handler rather than run inline.
        if (this.listener != null) {
            GdprManager.handler.post(new BannerShowRunnable(this));
        }
    }

    /**
     * Tracks under "banner" for both sizes, and records the icon as res for non-native sizes.
     */
    public void reportShow() {
        // Skipped until buildView has stored data; exceptions from logging or tracking are logged
        // and not rethrown.
        if (this.adData != null) {
            try {
                Logger.log("adboost", "banner", null, "show==>" + this.adData.pkgname);
                if (this.adSize != BannerAdSize.NATIVE) {
                    this.adData.res = this.adData.icon;
                }
                if (AdBoostConfig.trackingEnabled) {
                    AdTracker.track("banner", null, "show", this.adData);
                }
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Reached through the view's click listeners. It opens the ad via AdClickHandler with the load
     * context, then notifies the listener, then tracks the click, in that order; it does nothing
     * when no data was found.
     */
    final void handleClick() {
        if (this.adData != null) {
            Logger.log("adboost", "banner", null, "click==>" + this.adData.pkgname);
            AdClickHandler.handle(this.context, this.adData, "banner");
            if (this.listener != null) {
                this.listener.onClick(this);
            }
            if (AdBoostConfig.trackingEnabled) {
                AdTracker.track("banner", null, "click", this.adData);
            }
        }
    }
}
