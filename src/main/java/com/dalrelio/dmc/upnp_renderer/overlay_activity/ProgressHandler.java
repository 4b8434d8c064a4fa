/*
 * Handler that drives the control view's periodic refresh. Each message refreshes the view and
 * schedules the next tick, for as long as the view's updating flag is set.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;

class ProgressHandler extends Handler {
    final PlaybackControlView playerView;

    ProgressHandler(PlaybackControlView playerView) {
        super();
        this.playerView = playerView;
    }

    // -------------------------------------------

    @Override
    public void handleMessage(Message msg) {
        if(playerView.updating) {
            try {
                playerView.refreshIfShown();
            } catch(Exception ex) {
                ErrorLogger.logError(ex);
            }
            // Rescheduling even after a failed refresh keeps the loop running.
            playerView.scheduleTick();
        }
    }
}
