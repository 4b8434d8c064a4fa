package com.dalrelio.dmc.persistent_playlists;

/**
 * Told about changes made through the PlaylistManager.
 */
public interface PlaylistListener
{
    // The list of playlists changed: a playlist was added, removed, moved or renamed.
    void onDataChanged();

    // The name or the items of one playlist changed, or the playlist was removed.
    void onPlaylistChanged(String playlistId);
}
