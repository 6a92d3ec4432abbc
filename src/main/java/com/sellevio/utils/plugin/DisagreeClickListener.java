/*
 * Click handler that passes a disagree choice to the consent dialog it was built with, through
 * handleChoice(false).
 */
package com.sellevio.utils.plugin;

import android.view.View;

class DisagreeClickListener implements android.view.View.OnClickListener {
    final ProtocolDialog dialog;

    DisagreeClickListener(ProtocolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handleChoice(false);
    }
}
