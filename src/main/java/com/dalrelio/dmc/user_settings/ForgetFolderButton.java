/*
 * Toolbar button that asks for confirmation before removing the selected shared folder from the
 * editor's list. The confirmation names the folder, and the actual removal happens in
 * RemoveConfirmListener only if the user picks the remove button.
 */
package com.dalrelio.dmc.user_settings;

import android.content.Context;
import android.view.View;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.views.ToolbarImageButton;

class ForgetFolderButton extends ToolbarImageButton {
    final SharedFoldersListEditorActivity activity;

    ForgetFolderButton(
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
        // Nothing is selected yet, so there is nothing to forget; the click is ignored silently.
        String selId = activity.adapter.getSelectedId();
        if (selId == null) {
            return;
        }

        // The selected id can outlive its entry, so a failed lookup also ends the click without a
        // dialog.
        SharedFolders.SharedFolder f = activity.adapter.getFolderById(selId);
        if (f == null) {
            return;
        }

        DMCApplication ctx = DMCApplication.getInstance();
        String msg = ctx.getLocalizedString(R.string
                .str_forget_shared_folder_message);
        String[] args = {f.name()};
        // The localized message is a format string, and the folder's display name fills its
        // placeholder.
        msg = String.format(msg, args);

        // The id is captured in the confirm listener now, so removal targets this folder even if
        // the selection changes while the dialog is open.
        CommonUtils.showMessageDialog(
                activity,
                android.R.drawable.ic_dialog_alert,
                R.string.str_forget_shared_folder_title,
                msg,
                R.string.btn_remove,
                R.string.btn_cancel,
                null,
                new RemoveConfirmListener(this, selId));
    }
}
