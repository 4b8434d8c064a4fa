/*
 * Handles PlaylistSaver's delayed table-of-contents message by rewriting the playlist list from
 * the manager and logging any failure.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;

class SaveHandler extends Handler
{
    final PlaylistSaver owner;

    SaveHandler(PlaylistSaver owner)
    {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message)
    {
        try {
            // Reset before the write, so a change made while writing schedules another save.
            owner.saveScheduled = false;
            PlaylistStorage.savePlaylists(PlaylistManager.getInstance());
        }
        catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }
}
