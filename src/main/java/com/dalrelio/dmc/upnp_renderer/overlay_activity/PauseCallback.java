/*
 * Status observer passed with each remote pause request; it ignores every status update and is
 * released in the controller's release.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import java.util.Map;

import com.dalrelio.dmc.api.StatusObserver;

class PauseCallback extends StatusObserver {
    final RemotePlaybackController controller;

    PauseCallback(RemotePlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onStatusUpdate(long l, Map map) {

    }
}
