package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.view.View;

import com.dalrelio.dmc.views.ToolbarImageButton;

class RemovePlaylistItemButton extends ToolbarImageButton {
    final ListOfPlaylistItemsActivity activity;

    RemovePlaylistItemButton(ListOfPlaylistItemsActivity activity, Context context, int iconView, int choice2String, int description) {
        super(context, iconView, choice2String, description);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Playlist playlistManager = PlaylistManager.getInstance().getPlaylist(activity.playlistId);
        if (playlistManager != null) {
            String selectedItemId = activity.listAdapter.getSelectedId();
            if (selectedItemId != null) {
                int index = playlistManager.removeItem(selectedItemId);
                String newItemId = null;
                if (playlistManager.getCount() > 0) {
                    if (index >= playlistManager.getCount())
                        index = playlistManager.getCount() - 1;
                    PlaylistItem selectedItem = playlistManager.getItemAt(index);
                    newItemId = selectedItem.getId();
                }
                activity.listAdapter.setSelectedId(newItemId);
            }
        }
    }
}
