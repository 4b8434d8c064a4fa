package com.dalrelio.dmc.upnp_renderer.common;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;

class ActivityListener extends PlaybackListener {
    final PlayerViewActivityBase activity;
    boolean stopped = false;

    ActivityListener(PlayerViewActivityBase playerviewactivitybase) {
        activity = playerviewactivitybase;
    }

    public boolean onPauseRequested() {
        if (!stopped) {
            activity.userStopped = true;
            activity.stopSession();
            PlaybackSession playbacksession = PlaybackManager.getInstance().getSession(activity.sessionId);
            if (playbacksession != null)
                playbacksession.onPlaybackError(1);
        }
        return true;
    }

    public void onResumed() {
        PlaybackSession playbacksession = PlaybackManager.getInstance().getSession(activity.sessionId);
        if (playbacksession != null)
            playbacksession.reportStopped();
    }

    public void onStopped() {
        stopped = true;
        if (!activity.userStopped) {
            activity.stopSession();
            try {
                activity.controls.stop();
            } catch (Exception exception) {
                ErrorLogger.logError(exception);
            }
            PlaybackSession playbacksession = PlaybackManager.getInstance().getSession(activity.sessionId);
            if (playbacksession != null)
                playbacksession.notifyListeners();
        }
    }
}
