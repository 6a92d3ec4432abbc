package com.sellevio.utils.ads.common;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sizes a banner built from a native ad (icon, title, text) to the screen's banner unit: 50 dp
 * high (90 dp on a 728 dp wide screen), the icon square inside it. The banner builders hand in the
 * icon's params and the text views and read back the icon's and the root's params; the holder
 * carries each name they use for them (one value per role).
 */
public class NativeViewHolder {
    public ViewGroup.LayoutParams iconParams;
    public ViewGroup.LayoutParams iconLayoutParams;
    public ViewGroup.LayoutParams rootParams;
    public ViewGroup.LayoutParams rootLayoutParams;
    public ViewGroup.LayoutParams containerLayoutParams;
    public ViewGroup.LayoutParams layoutParams;
    public TextView titleView;
    public TextView descView;

    public static void prepare(NativeViewHolder holder) {
        boolean large = AdSize.adSize == AdSize.AdSizeType.ADSIZE_UNIT_728;
        int height = (int) ((large ? 90 : 50) * AdSize.density);
        int icon = height - (int) (8 * AdSize.density);
        ViewGroup.LayoutParams iconParams = holder.iconParams != null ? holder.iconParams : holder.iconLayoutParams;
        if (iconParams == null) {
            iconParams = new ViewGroup.LayoutParams(icon, icon);
        }
        iconParams.width = icon;
        iconParams.height = icon;
        holder.iconParams = holder.iconLayoutParams = iconParams;
        holder.rootParams = holder.rootLayoutParams = holder.containerLayoutParams = holder.layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        if (holder.titleView != null) {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, large ? 20 : 14);
        }
        if (holder.descView != null) {
            holder.descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, large ? 16 : 12);
        }
    }

    public static void apply(NativeViewHolder holder) {
        prepare(holder);
    }

    public static void setup(NativeViewHolder holder) {
        prepare(holder);
    }

    public static void applyLayout(NativeViewHolder holder) {
        prepare(holder);
    }
}
