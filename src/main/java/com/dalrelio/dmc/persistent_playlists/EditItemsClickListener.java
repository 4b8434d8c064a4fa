/*
 * Toggles edit mode on the playlist-items screen; only entering edit mode is reported to
 * analytics, leaving it is not.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.view.View;

import com.dalrelio.dmc.common.Analytics;

class EditItemsClickListener implements View.OnClickListener
{
    final ListOfPlaylistItemsActivity activity;

    EditItemsClickListener(ListOfPlaylistItemsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The current mode is read first so the new mode is its inverse.
        boolean editing = !activity.isEditing();
        if (editing) {
            Analytics.trackEvent(Analytics.categoryPlaylists, Analytics.eventEditPlaylist, null, 0);
        }
        // The screen updates its toolbar, drag listener and button label from this one call.
        activity.setEditing(editing);
    }
}
