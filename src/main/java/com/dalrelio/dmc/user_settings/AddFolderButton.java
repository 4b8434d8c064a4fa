/*
 * Toolbar button on the shared folder list editor that opens ChooseSharedFolderActivity, starting
 * at the editor's recent folder parent and titled with a localized string. The picker is started
 * for a result under REQUEST_CHOOSE_FOLDER, so the chosen path comes back through the editor
 * activity's result callback, not through this button.
 */
package com.dalrelio.dmc.user_settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.views.ToolbarImageButton;

class AddFolderButton extends ToolbarImageButton {
    final SharedFoldersListEditorActivity activity;

    AddFolderButton(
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
        Intent intent = new Intent(activity, ChooseSharedFolderActivity.class);
        // The start path and title are packed into the intent by the picker's own helper, so the
        // extra keys stay defined in one place.
        ChooseSharedFolderActivity.putPathExtras(
                intent, activity.getRecentFolderParent(),
                DMCApplication.getInstance().getLocalizedString(R.string
                        .settings_choose_shared_folder_activity_title));

        activity.startActivityForResult(intent, SharedFoldersListEditorActivity.REQUEST_CHOOSE_FOLDER);
    }
}
