/*
 * Posted to the main handler to show a new consent dialog over GdprManager.activity.
 */
package com.sellevio.utils.plugin;

final class ShowDialogTask implements Runnable {
    @Override
    public void run() {
        new ProtocolDialog(GdprManager.activity).show();
    }
}
