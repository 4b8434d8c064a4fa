/*
 * Receives the rename dialog's text and, on confirmation, applies the new name to one folder fixed
 * at creation, then scrolls the list to the selection.
 */
package com.dalrelio.dmc.user_settings;

import android.content.DialogInterface;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.common.CommonUtils;

class RenameConfirmListener implements CommonUtils.TextInputCallback {
    final RenameFolderButton button;
    private final String folderId;

    RenameConfirmListener(
            final RenameFolderButton b,
            final String id) {
        button = b;
        folderId = id;
    }

    @Override
    public void onTextEntered(
            final DialogInterface dialogInterface,
            final int which,
            final String newName) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                // renameFolder rebuilds and re-sorts the entries by name while keeping the
                // selection. The renamed row may move, and the scroll brings it back into view.
                button.activity.adapter.renameFolder(folderId, newName);
                button.activity.adapter.scrollToSelected(button.activity
                        .getListView());
            } catch (Exception ex) {
                // If the rename throws, the scroll is skipped and the error is only logged.
                ErrorLogger.logError(ex);
            }
        }
    }
}
