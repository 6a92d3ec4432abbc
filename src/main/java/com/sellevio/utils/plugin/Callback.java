/*
 * Single no-argument hook, used for the geo reply and as GdprManager's post-choice callback.
 */
package com.sellevio.utils.plugin;

public interface Callback {
    void onCall();
}
