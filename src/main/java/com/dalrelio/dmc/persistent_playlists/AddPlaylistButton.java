package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.view.View;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.views.ToolbarImageButton;

class AddPlaylistButton extends ToolbarImageButton {
    final ListOfPlaylistsActivity activity;

    AddPlaylistButton(ListOfPlaylistsActivity activity, Context context, int iconResId, int width, int height) {
        super(context, iconResId, width, height);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Asks for the new playlist's name, prefilled with the default name.
        // CreatePlaylistCallback receives the entered name, and Create and Cancel label the
        // buttons.
        CommonUtils.showTextInputDialog(activity, R.drawable.raw_icon_playlist_def, R.string.str_new_playlist_enter_name_title, R.string.str_new_playlist_enter_name_prompt, activity.getString(R.string.str_new_playlist_default_name), Integer.valueOf(R.string.btn_create), Integer.valueOf(R.string.btn_cancel), null, new CreatePlaylistCallback(this), null);
    }
}
