/*
 * Tickable that refreshes the wrapped PlaylistAdapter whenever devices change, so its rows are
 * redrawn.
 */
package com.dalrelio.dmc.persistent_playlists;

import com.dalrelio.dmc.api.Tickable;

class PlaylistAdapterObserver implements Tickable {
    final PlaylistAdapter adapter;

    PlaylistAdapterObserver(PlaylistAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDevicesChanged() {
        adapter.notifyDataSetChanged();
    }
}
