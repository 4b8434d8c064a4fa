/*
 * Toolbar button that, when a playlist is selected in the activity's list adapter, shows a
 * remove-confirmation dialog with Remove and Cancel buttons. The dialog result is handled by a
 * DeletePlaylistListener given the playlist id.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.view.View;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.views.ToolbarImageButton;

class RemovePlaylistButton extends ToolbarImageButton {
    final ListOfPlaylistsActivity activity;

    RemovePlaylistButton(ListOfPlaylistsActivity activity, Context context, int iconResId, int width, int height) {
        super(context, iconResId, width, height);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String playlistId = activity.listAdapter.getSelectedId();
        // The id is captured at click time, so a later change of selection does not change which
        // playlist the dialog's listener receives.
        if (playlistId != null)
            CommonUtils.showDialog(activity, android.R.drawable.ic_dialog_alert, R.string.str_remove_playlist_title, R.string.str_remove_playlist_message, Integer.valueOf(R.string.btn_remove), Integer.valueOf(R.string.btn_cancel), null, new DeletePlaylistListener(this, playlistId));
    }
}
