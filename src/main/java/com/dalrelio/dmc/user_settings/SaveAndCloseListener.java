/*
 * Button listener that persists the shared folder list and then closes the editor.
 */
package com.dalrelio.dmc.user_settings;

import android.view.View;

class SaveAndCloseListener implements View.OnClickListener {
    final SharedFoldersListEditorActivity activity;

    SaveAndCloseListener(final SharedFoldersListEditorActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // save writes the folders and reloads them before finish runs.
        activity.adapter.save();
        activity.finish();
    }
}
