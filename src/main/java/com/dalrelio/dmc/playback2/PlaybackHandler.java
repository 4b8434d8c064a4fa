/*
 * Runs the controller's tick loop on this handler's looper thread. Each message advances elapsed
 * time, runs onTick, logs any exception and schedules the next tick, until running is cleared.
 */
package com.dalrelio.dmc.playback2;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;

class PlaybackHandler extends Handler {

    final PlaybackController owner;

    PlaybackHandler(PlaybackController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        if (owner.running) {
            try {
                owner.state.tick();
                owner.onTick();
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
            /* Always schedule the next tick */
            owner.scheduleTick();
        }
    }
}
