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
    final HashSet pendingRemovals = new HashSet();

    private final Handler removeHandler = new RemoveHandler(this);

    // Writes are deferred so that a burst of changes results in a single write.
    final void scheduleRemoval(String playListId)
    {
        if (!pendingRemovals.contains(playListId))
        {
            Message removalMsg = removeHandler.obtainMessage();
            removalMsg.obj = playListId;

            removeHandler.sendMessageDelayed(removalMsg, 2000L);
            pendingRemovals.add(playListId);
        }
    }

    final void scheduleSave() {
        if (!saveScheduled) {
            Message msg = saveHandler.obtainMessage();
            saveHandler.sendMessageDelayed(msg, 2000L);
            saveScheduled = true;
        }
    }

    PlaylistListener getListener()
    {
        return listener;
    }
}
