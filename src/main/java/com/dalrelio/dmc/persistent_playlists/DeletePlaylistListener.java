/*
 * Confirms the deletion of one playlist: on OK it removes it from PlaylistManager and moves the
 * owner list's selection to a neighbouring playlist.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.DialogInterface;

import com.dalrelio.debug.ErrorLogger;

class DeletePlaylistListener implements DialogInterface.OnClickListener {
    final RemovePlaylistButton owner;
    final String playlistId;

    DeletePlaylistListener(RemovePlaylistButton owner, String playlistId) {
        this.owner = owner;
        this.playlistId = playlistId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                PlaylistManager manager = PlaylistManager.getInstance();
                int index = manager.removePlaylist(playlistId);
                String newSelectedId = null;
                // A negative index, or no playlists left, leaves the selection null.
                if (index >= 0 && manager.getCount() > 0) {
                    // The playlist that moved into the freed index is selected; if the last one
                    // was removed, step back one. Example: count 3, remove index 2, count becomes
                    // 2, so index 2 is clamped to 1.
                    if (index >= manager.getCount())
                        index = manager.getCount() - 1;
                    newSelectedId = manager.getPlaylistAt(index).getID();
                }
                owner.activity.listAdapter.setSelectedId(newSelectedId);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }
}
