/*
 * Casts each message object to an engine service element and passes it to the session's onPrepared
 * on the handler's looper thread.
 */
package com.dalrelio.dmc.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.Element2;

class RendererHandler extends Handler {

    final PlaybackSession owner;

    RendererHandler(PlaybackSession owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.onPrepared((Element2) msg.obj);
    }
}
