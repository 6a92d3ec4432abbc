/*
 * Receives Config.euFlag after each geo lookup: 1 for EU, 0 for non-EU, and -1 until it is set.
 */
package com.sellevio.utils.plugin;

public interface EuStatusListener {
    void onEuFlag(int eu);
}
