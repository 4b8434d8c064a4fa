/*
 * Relays player callbacks to a PlayerViewActivityBase and to the PlaybackSession found by the
 * activity's sessionId. The prepared flag splits errors into two cases. An error before onPrepared
 * marks the activity failed, hides its progress and reports error code 1 to the session; a later
 * error is only acknowledged. onPrepared starts the controls unless a failure came first, and
 * onCompletion reports the session stopped.
 */
package com.dalrelio.dmc.upnp_renderer.common;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;

class ActivityListener extends PlaybackListener {
    final PlayerViewActivityBase activity;
    boolean prepared = false;

    ActivityListener(PlayerViewActivityBase activity) {
        this.activity = activity;
    }

    public boolean onError() {
        if (!prepared) {
            activity.failed = true;
            activity.hideProgress();
            PlaybackSession playbacksession = PlaybackManager.getInstance().getSession(activity.sessionId);
            if (playbacksession != null)
                playbacksession.onPlaybackError(1);
        }
        // Returns true whether or not the error was acted on.
        return true;
    }

    public void onCompletion() {
        PlaybackSession playbacksession = PlaybackManager.getInstance().getSession(activity.sessionId);
        if (playbacksession != null)
            playbacksession.reportStopped();
    }

    public void onPrepared() {
        prepared = true;
        if (!activity.failed) {
            activity.hideProgress();
            try {
                activity.controls.start();
            } catch (Exception exception) {
                ErrorLogger.logError(exception);
            }
            PlaybackSession playbacksession = PlaybackManager.getInstance().getSession(activity.sessionId);
            if (playbacksession != null)
                playbacksession.notifyListeners();
        }
    }
}
