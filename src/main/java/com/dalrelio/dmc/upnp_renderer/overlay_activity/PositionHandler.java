/*
 * Handler bound to the looper of the thread that creates it; every message, whatever its content,
 * triggers one remote position sync through the controller's updatePosition.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.os.Handler;
import android.os.Message;

class PositionHandler extends Handler {
    final RemotePlaybackController controller;

    PositionHandler(RemotePlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        controller.updatePosition();
    }
}
