/*
 * Toolbar button that opens a text input dialog prefilled with the selected playlist's current
 * name. It hands the entered text to a RenamePlaylistCallback bound to that playlist's id.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.view.View;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.views.ToolbarImageButton;

class RenamePlaylistButton extends ToolbarImageButton {
    final ListOfPlaylistsActivity activity;

    RenamePlaylistButton(ListOfPlaylistsActivity activity, Context context, int iconResId, int width, int height) {
        super(context, iconResId, width, height);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String playlistId = activity.listAdapter.getSelectedId();
        if (playlistId != null) {
            // A selected id whose playlist is no longer in the manager opens no dialog.
            Playlist playlist = PlaylistManager.getInstance().getPlaylist(playlistId);
            if (playlist != null)
                CommonUtils.showTextInputDialog(activity, R.drawable.raw_icon_playlist_def, R.string.str_rename_playlist_title, R.string.str_rename_playlist_prompt, playlist.getName(), new Integer(R.string.btn_rename), new Integer(R.string.btn_cancel), null, new RenamePlaylistCallback(this, playlistId), null);
        }
    }
}
