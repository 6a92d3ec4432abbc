/*
 * Runs 2.5 s after startGdpr when consent is still unconfirmed. If no dialog is showing, it
 * reports the saved choice, and an unconfirmed state counts as disagree.
 */
package com.sellevio.utils.plugin;

final class GdprDelayedCheck implements Runnable {
    @Override
    public void run() {
        if (!GdprManager.dialogShowing) {
            if (Config.gdprConfirmed) {
                if (Config.gdprAgreed) {
                    GdprManager.notifyAgree();
                } else {
                    GdprManager.notifyDisagree();
                }
            } else {
                GdprManager.notifyDisagree();
            }
        }
    }
}
