package com.sellevio.utils.core;

import android.view.View;

/**
 * View transforms used to place and scale the ad views.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    public static void setScaleX(View view, float value) {
        view.setScaleX(value);
    }

    public static void setScaleY(View view, float value) {
        view.setScaleY(value);
    }

    public static void setRotation(View view, float value) {
        view.setRotation(value);
    }

    /** The same pivot on both axes. */
    public static void setPivot(View view, float value) {
        view.setPivotX(value);
        view.setPivotY(value);
    }
}
