/*
 * Toolbar button that opens a text input dialog for renaming the selected shared folder. The
 * dialog is prefilled with the folder's current name, and RenameConfirmListener applies the
 * entered name to the folder whose id was selected when the dialog opened.
 */
package com.dalrelio.dmc.user_settings;

import android.content.Context;
import android.view.View;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.views.ToolbarImageButton;

class RenameFolderButton extends ToolbarImageButton {
    final SharedFoldersListEditorActivity activity;

    RenameFolderButton(
            final SharedFoldersListEditorActivity act,
            final Context ctx,
            final int imageId,
            final int width,
            final int height) {
        super(ctx, imageId, width, height);
        activity = act;
    }

    @Override
    public void onClick(final View view) {
        // With no selection, the click does nothing.
        String selId = activity.adapter.getSelectedId();
        if (selId == null) {
            return;
        }

        // An id whose entry has since been removed also ends the click without showing the dialog.
        SharedFolders.SharedFolder f = activity.adapter.getFolderById(selId);
        if (f == null) {
            return;
        }

        // The current name is passed as the initial text, so confirming without edits renames the
        // folder to the same name.
        CommonUtils.showTextInputDialog(
                activity,
                0,
                R.string.str_rename_shared_folder_title,
                R.string.str_rename_shared_folder_prompt,
                f.name(),
                R.string.btn_rename,
                R.string.btn_cancel,
                null,
                new RenameConfirmListener(this, selId),
                null);
    }
}
