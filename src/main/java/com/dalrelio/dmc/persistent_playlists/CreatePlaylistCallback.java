/*
 * Handles the name dialog for a new playlist: on OK with a non-empty name it creates the playlist
 * and makes it the selection in the owner's list.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.DialogInterface;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.common.CommonUtils;

class CreatePlaylistCallback implements CommonUtils.TextInputCallback {
    final AddPlaylistButton owner;

    CreatePlaylistCallback(AddPlaylistButton owner) {
        this.owner = owner;
    }

    @Override
    public void onTextEntered(DialogInterface dialog, int which, String text)
    {
        try {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // An empty name creates nothing; the text is not trimmed, so a name of only spaces
                // still passes.
                if (text.length() > 0) {
                    String playlistId = PlaylistManager.getInstance().createPlaylist(text);
                    owner.activity.listAdapter.setSelectedId(playlistId);
                }
            }
        } catch (Exception ex) {
            // Exceptions are logged here, not rethrown into the dialog code.
            ErrorLogger.logError(ex);
        }
    }
}
