package com.applovin.sdk;

import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Stand-in for the AppLovin SDK's image helper (an outside ad service): it fills the view with a
 * plain colour instead of fetching the image.
 */
public class AppLovinSdkUtils {
    public static void safePopulateImageView(ImageView imageView, Uri uri, int maxSizePx) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        }
    }
}
