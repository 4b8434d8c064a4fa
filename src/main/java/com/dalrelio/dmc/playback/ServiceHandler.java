package com.dalrelio.dmc.playback;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.engine.ServiceElement;

class ServiceHandler extends Handler {

    final PlaybackLoader owner;

    ServiceHandler(PlaybackLoader owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        this.owner.onEntryLoaded((ServiceElement) msg.obj);
    }
}
