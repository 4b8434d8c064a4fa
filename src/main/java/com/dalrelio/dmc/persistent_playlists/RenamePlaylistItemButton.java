package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.view.View;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.views.ToolbarImageButton;

class RenamePlaylistItemButton extends ToolbarImageButton {
    final ListOfPlaylistItemsActivity activity;

    RenamePlaylistItemButton(ListOfPlaylistItemsActivity activity, Context context, int iconView, int choice2String, int description) {
        super(context, iconView, choice2String, description);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Playlist playlistManager = PlaylistManager.getInstance().getPlaylist(activity.playlistId);
        if (playlistManager != null) {
            String playlistId = activity.listAdapter.getSelectedId();
            if (playlistId != null) {
                PlaylistItem item = playlistManager.getItemById(playlistId);
                CommonUtils.showTextInputDialog(activity, R.drawable.raw_icon_playlist_def, R.string.str_rename_playlist_item_title, R.string.str_rename_playlist_item_prompt, item.name(), new Integer(R.string.btn_rename), new Integer(R.string.btn_cancel), null, new RenamePlaylistListener(this, playlistId), null);
            }
        }
    }
}
