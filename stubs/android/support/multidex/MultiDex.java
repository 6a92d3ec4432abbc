package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the support library's MultiDex (not served by the registries): on this host all
 * classes are on one class path, so there is no secondary dex file to install.
 */
public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
