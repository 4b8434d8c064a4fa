/*
 * Moves engine device events onto the playback session's handlers. An opened item posts its
 * service element as the message object on uiHandler. A failed open posts an empty message on
 * releaseHandler; the device and reference are not forwarded.
 */
package com.dalrelio.dmc.playback;

import android.os.Message;

import com.dalrelio.engine.Device;
import com.dalrelio.engine.DeviceListener;
import com.dalrelio.engine.NativeObject;
import com.dalrelio.engine.Element2;

/**
 * Forwards engine device events to the handlers of the playback session.
 **/
class RendererCallback extends DeviceListener {

    final PlaybackSession owner;

    RendererCallback(PlaybackSession owner) {
        this.owner = owner;
    }

    @Override public void onItemOpened(Device device, Element2 service, NativeObject reference) {
        Message msg = owner.uiHandler.obtainMessage();
        msg.obj = service;
        owner.uiHandler.sendMessage(msg);
    }

    @Override public void onOpenFailed(Device device, NativeObject reference) {
        owner.releaseHandler.sendMessage(owner.releaseHandler.obtainMessage());
    }
}
