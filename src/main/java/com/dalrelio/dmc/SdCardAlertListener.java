/*
 * Click listener for the lite-build SD card dialog in MainTabActivity; its click handler does
 * nothing.
 */
package com.dalrelio.dmc;

import android.content.DialogInterface;

class SdCardAlertListener implements DialogInterface.OnClickListener {

    final MainTabActivity activity;

    SdCardAlertListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
