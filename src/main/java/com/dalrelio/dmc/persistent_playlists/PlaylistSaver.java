/*
 * Debounces disk writes with two Handlers and a 2000 ms delay. One handler rewrites the playlist
 * table of contents, and the other writes individual playlists, deduplicated by id through
 * pendingPlaylistSaves. For example, three edits to the same playlist within the delay send one
 * message and produce one write. Each handler clears its flag or set entry when it runs, which
 * re-enables scheduling.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.os.Handler;
import android.os.Message;

import java.util.HashSet;

public class PlaylistSaver
{
    private static final int DELAY_MS = 2000;

    private final PlaylistListener listener = new ForwardingPlaylistListener(this);
    boolean saveScheduled = false;

    private final Handler saveHandler = new SaveHandler(this);
    final HashSet pendingPlaylistSaves = new HashSet();

    private final Handler playlistSaveHandler = new PlaylistSaveHandler(this);

    // Writes are deferred so that a burst of changes results in a single write.
    final void schedulePlaylistSave(String playlistId)
    {
        // A playlist already pending is skipped; its queued message will save its latest state.
        if (!pendingPlaylistSaves.contains(playlistId))
        {
            Message playlistMsg = playlistSaveHandler.obtainMessage();
            playlistMsg.obj = playlistId;

            playlistSaveHandler.sendMessageDelayed(playlistMsg, DELAY_MS);
            pendingPlaylistSaves.add(playlistId);
        }
    }

    final void scheduleSave() {
        // At most one table-of-contents save is queued at a time; SaveHandler resets the flag.
        if (!saveScheduled) {
            Message msg = saveHandler.obtainMessage();
            saveHandler.sendMessageDelayed(msg, DELAY_MS);
            saveScheduled = true;
        }
    }

    PlaylistListener getListener()
    {
        return listener;
    }
}
