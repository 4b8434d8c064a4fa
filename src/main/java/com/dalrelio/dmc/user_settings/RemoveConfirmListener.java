/*
 * Dialog button listener that removes one shared folder, fixed at creation, from the editor's
 * adapter once the user confirms.
 */
package com.dalrelio.dmc.user_settings;

import android.content.DialogInterface;

import com.dalrelio.debug.ErrorLogger;

class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final ForgetFolderButton holder;
    private final String folderId;

    RemoveConfirmListener(
            final ForgetFolderButton btn,
            final String id) {
        holder = btn;
        folderId = id;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Only the positive button removes the folder; cancel and any other button leave the list
        // unchanged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                holder.activity.adapter.removeFolder(folderId);
            } catch (Exception ex) {
                // A failed removal is logged, and the dialog click still completes.
                ErrorLogger.logError(ex);
            }
        }
    }
}
