package com.dalrelio.dmc.persistent_playlists;

import android.content.DialogInterface;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.common.CommonUtils;

class RenamePlaylistItemCallback implements CommonUtils.TextInputCallback {
    final String itemId;
    final RenamePlaylistItemButton owner;

    RenamePlaylistItemCallback(RenamePlaylistItemButton owner, String itemId) {
        this.owner = owner;
        this.itemId = itemId;
    }

    @Override
    public void onTextEntered(DialogInterface dialog, int which, String text)
    {
        try {
            // Only the positive button with non-empty text renames anything.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                if (text.length() > 0) {
                    // The playlist is looked up when the user answers. If it was removed while the
                    // dialog was open, nothing happens.
                    Playlist playlist = PlaylistManager.getInstance().getPlaylist(owner.activity.playlistId);
                    if (playlist != null)
                        playlist.renameItem(itemId, text);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }
}
