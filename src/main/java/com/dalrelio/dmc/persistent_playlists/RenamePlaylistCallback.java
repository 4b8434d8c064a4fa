/*
 * Receives the rename dialog's result and renames the bound playlist through the PlaylistManager.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.DialogInterface;

import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.debug.ErrorLogger;

class RenamePlaylistCallback implements CommonUtils.TextInputCallback {
    final String playlistId;
    final RenamePlaylistButton owner;

    RenamePlaylistCallback(RenamePlaylistButton owner, String playlistId) {
        this.owner = owner;
        this.playlistId = playlistId;
    }

    @Override
    public void onTextEntered(DialogInterface dialog, int which, String text)
    {
        try {
            // Only the positive button with non-empty text renames; cancelling or entering an
            // empty string leaves the name unchanged.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (text.length() > 0) {
                    PlaylistManager.getInstance().renamePlaylist(playlistId, text);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }
}
