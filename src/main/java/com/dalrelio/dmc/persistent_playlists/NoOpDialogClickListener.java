/*
 * Dialog click listener that ignores every click; the activity it holds is never read by onClick.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
    final ListOfPlaylistItemsActivity activity;

    NoOpDialogClickListener(ListOfPlaylistItemsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
