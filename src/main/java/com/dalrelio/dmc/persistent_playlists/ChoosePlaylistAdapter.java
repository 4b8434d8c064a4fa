/*
 * Adapter that lists every playlist held by the PlaylistManager singleton, showing each one's name
 * in a reused SelectablePlaylistRowView. The count and the row contents are read from the manager
 * on each call, so the list follows the manager's current order. Items and ids are plain
 * positions, not playlist ids.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class ChoosePlaylistAdapter extends BaseAdapter {
    final ChoosePlaylistActivity activity;

    ChoosePlaylistAdapter(ChoosePlaylistActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return PlaylistManager.getInstance().getCount();
    }

    @Override
    public Object getItem(int position) {
        // The item is its own position boxed, so callers must look the playlist up in the manager
        // again.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SelectablePlaylistRowView selectablePlaylistRowView;

        // A recycled row is reused as it is; only the text changes, so its highlight state stays
        // as it was.
        if (view == null)
            selectablePlaylistRowView = new SelectablePlaylistRowView(activity);
        else {
            selectablePlaylistRowView = (SelectablePlaylistRowView)view;
        }
        selectablePlaylistRowView.setText(PlaylistManager.getInstance().getPlaylistAt(position).getName());
        return selectablePlaylistRowView;
    }
}
