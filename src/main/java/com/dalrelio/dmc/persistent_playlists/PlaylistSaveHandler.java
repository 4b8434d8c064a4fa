/*
 * Runs on a delayed message carrying a playlist id, sent by PlaylistSaver. It clears the pending
 * flag for that id, then writes the playlist to its file if the manager still has it and marks it
 * selected in the manager. If the playlist is gone, it deletes its file instead. Any exception is
 * logged rather than thrown.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;

class PlaylistSaveHandler extends Handler
{
    final PlaylistSaver owner;

    PlaylistSaveHandler(PlaylistSaver owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message)
    {
        try {
            String playlistId = (String)message.obj;

            // Cleared before writing, so a change made from here on schedules a fresh save rather
            // than being dropped.
            owner.pendingPlaylistSaves.remove(playlistId);
            PlaylistManager manager = PlaylistManager.getInstance();
            Playlist playlist = manager.getPlaylist(playlistId);

            if (playlist != null) {
                PlaylistStorage.savePlaylist(playlist);
                PlaylistManager.getInstance().setSelectedId(playlistId);
            }
            else {
                PlaylistStorage.removePlaylistFile(playlistId);
            }
        }
        catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }
}
