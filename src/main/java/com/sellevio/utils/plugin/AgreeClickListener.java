/*
 * Click handler that passes an agree choice to the consent dialog it was built with, through
 * handleChoice(true).
 */
package com.sellevio.utils.plugin;

import android.view.View;

class AgreeClickListener implements android.view.View.OnClickListener {
    final ProtocolDialog dialog;

    AgreeClickListener(ProtocolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.handleChoice(true);
    }
}
