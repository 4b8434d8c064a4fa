/*
 * Toggles edit mode on the list-of-playlists screen; only switching it on sends an analytics
 * event.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.view.View;

import com.dalrelio.dmc.common.Analytics;

class EditPlaylistsClickListener implements View.OnClickListener
{
    final ListOfPlaylistsActivity activity;

    EditPlaylistsClickListener(ListOfPlaylistsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The current mode is read first, so each click flips it.
        boolean editing = !activity.isEditing();
        if (editing) {
            Analytics.trackEvent(Analytics.categoryPlaylists, Analytics.eventEditListOfPlaylists, null, 0);
        }
        activity.setEditing(editing);
    }
}
