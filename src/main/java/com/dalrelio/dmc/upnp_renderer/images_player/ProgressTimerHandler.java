/*
 * Runs the simulated playback clock of the image player. Each message is one tick that advances
 * the view's progress while it is playing and completes playback once the duration is reached. It
 * then schedules the next tick, until the view clears its timer flag.
 */
package com.dalrelio.dmc.upnp_renderer.images_player;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.upnp_renderer.Player;

class ProgressTimerHandler extends Handler {
    final ImagePlayerView playerView;

    ProgressTimerHandler(final ImagePlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void handleMessage(final Message message) {
        // A tick that arrives after release or completion does nothing and does not reschedule,
        // which ends the loop.
        if (playerView.progressRunning) {
            try {
                // advance only while playing
                if (playerView.playState == Player.STATE_PLAYING) {
                    playerView.progress += ImagePlayerView.PROGRESS_STEP_MS;

                    if (playerView.progress >= ImagePlayerView.MAX_PROGRESS) {
                        // playback complete, simulate
                        playerView.setPlayState(Player.STATE_STOPPED);
                        playerView.progressRunning = false;
                        // Clamps overshoot: after seekTo(9800), one tick gives 10300, which is
                        // stored as 10000.
                        playerView.progress = ImagePlayerView.MAX_PROGRESS;
                        if (playerView.listener != null) {
                            playerView.listener.onCompletion();
                        }
                    }
                }
            } catch (final Exception e) {
                ErrorLogger.logError(e);
            }
            // reschedule timer
            playerView.startProgressTimer();
        }
    }
}
