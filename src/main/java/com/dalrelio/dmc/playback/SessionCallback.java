/*
 * Ends a PlaybackSession when the Play action answers: any status, success or error, calls
 * notifyResult, which reports the outcome and releases the session's resources.
 */
package com.dalrelio.dmc.playback;

import com.dalrelio.dmc.api.StatusObserver;

import java.util.Map;

/**
 * Finishes the {@link PlaybackSession} once the invoked action responds.
 */
class SessionCallback extends StatusObserver {
    final PlaybackSession session;


    SessionCallback(PlaybackSession session) {
        super();
        this.session = session;
    }

    @Override
    public void onStatusUpdate(long responseStatus,
                               Map responses) {
        session.notifyResult();
    }
}
