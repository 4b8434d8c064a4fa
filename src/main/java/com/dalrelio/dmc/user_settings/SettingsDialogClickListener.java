/*
 * Dialog click handler that ignores which button was pressed and creates a QuitController with the
 * argument true.
 */
package com.dalrelio.dmc.user_settings;

import android.content.DialogInterface;

import com.dalrelio.dmc.common.QuitController;

class SettingsDialogClickListener 
    implements DialogInterface.OnClickListener {

    final UserSettingsRootActivity activity;
    
    SettingsDialogClickListener(UserSettingsRootActivity activity_) {
        activity = activity_;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        new QuitController(true);
    }

}
