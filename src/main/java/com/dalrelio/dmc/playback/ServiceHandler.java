/*
 * Passes each message object, the opened service element, to onEntryLoaded; a null object makes
 * the loader complete without an entry.
 */
package com.dalrelio.dmc.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.Element2;

class ServiceHandler extends Handler {

    final PlaybackLoader owner;

    ServiceHandler(PlaybackLoader owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.onEntryLoaded((Element2) msg.obj);
    }
}
