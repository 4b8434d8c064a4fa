package com.dalrelio.dmc.playback;

import android.os.Handler;
import android.os.Message;

/** Finishes the {@link PlaybackSession} without a media element. */
class SessionHandler extends Handler {
    final PlaybackSession session;

    SessionHandler(PlaybackSession session) {
        super();
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null element makes onPrepared report failure and release resources.
        session.onPrepared(null);
    }
}
