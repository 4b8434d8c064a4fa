/*
 * Toolbar button that removes the selected item from the activity's playlist, then selects the
 * item that now occupies the same position.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.view.View;

import com.dalrelio.dmc.views.ToolbarImageButton;

class RemovePlaylistItemButton extends ToolbarImageButton {
    final ListOfPlaylistItemsActivity activity;

    RemovePlaylistItemButton(ListOfPlaylistItemsActivity activity, Context context, int iconResId, int width, int height) {
        super(context, iconResId, width, height);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Playlist playlist = PlaylistManager.getInstance().getPlaylist(activity.playlistId);
        if (playlist != null) {
            String selectedItemId = activity.listAdapter.getSelectedId();
            if (selectedItemId != null) {
                int index = playlist.removeItem(selectedItemId);
                String newItemId = null;
                // The removed item's index now points at its successor. When it was last, the
                // index is clamped back one. For example, removing index 2 of 3 leaves 2 items and
                // selects index 1. An emptied playlist clears the selection with null.
                if (playlist.getCount() > 0) {
                    if (index >= playlist.getCount())
                        index = playlist.getCount() - 1;
                    PlaylistItem selectedItem = playlist.getItemAt(index);
                    newItemId = selectedItem.getId();
                }
                activity.listAdapter.setSelectedId(newItemId);
            }
        }
    }
}
