/*
 * Dialog button listener for the settings root activity whose onClick takes no action of its own.
 */
package com.dalrelio.dmc.user_settings;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final UserSettingsRootActivity activity;

    DismissClickListener(final UserSettingsRootActivity act) {
        activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
