/*
 * Each message, whatever it holds, calls onEntryLoaded(null), which completes the loader without
 * adding an entry.
 */
package com.dalrelio.dmc.playback;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {

    final PlaybackLoader owner;

    FinishHandler(PlaybackLoader player) {
        this.owner = player;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.onEntryLoaded(null);
    }
}
