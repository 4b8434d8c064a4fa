package com.dalrelio.dmc.persistent_playlists;

/**
 * Turns playlist events into saves on the owner: of all data, or of the one playlist whose id is
 * given.
 */
class ForwardingPlaylistListener implements PlaylistListener
{
    final PlaylistSaver owner;

    ForwardingPlaylistListener(PlaylistSaver owner)
    {
        this.owner = owner;
    }

    @Override
    public void onDataChanged()
    {
        owner.scheduleSave();
    }

    @Override
    public void onPlaylistChanged(String playlistId)
    {
        owner.schedulePlaylistSave(playlistId);
    }
}
