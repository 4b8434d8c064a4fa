/*
 * Toolbar button that opens a text input dialog prefilled with the selected item's current name
 * within the activity's playlist. The result goes to a RenamePlaylistItemCallback bound to that
 * item's id.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.view.View;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.views.ToolbarImageButton;

class RenamePlaylistItemButton extends ToolbarImageButton {
    final ListOfPlaylistItemsActivity activity;

    RenamePlaylistItemButton(ListOfPlaylistItemsActivity activity, Context context, int iconResId, int width, int height) {
        super(context, iconResId, width, height);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Playlist playlist = PlaylistManager.getInstance().getPlaylist(activity.playlistId);
        if (playlist != null) {
            // The selection is an item id, so it is looked up through the id map rather than by
            // position.
            String itemId = activity.listAdapter.getSelectedId();
            if (itemId != null) {
                PlaylistItem item = playlist.getItemById(itemId);
                CommonUtils.showTextInputDialog(activity, R.drawable.raw_icon_playlist_def, R.string.str_rename_playlist_item_title, R.string.str_rename_playlist_item_prompt, item.name(), new Integer(R.string.btn_rename), new Integer(R.string.btn_cancel), null, new RenamePlaylistItemCallback(this, itemId), null);
            }
        }
    }
}
