/*
 * Click listener for the no-network dialog that MainTabActivity shows; any click on it constructs
 * a QuitController with argument false.
 */
package com.dalrelio.dmc;

import android.content.DialogInterface;

import com.dalrelio.dmc.common.QuitController;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

    final MainTabActivity activity;

    ConfirmDialogListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new QuitController(false);
    }
}
