/*
 * Receives the outcome of starting the remote session. On failure it closes the progress dialog
 * and shows a long toast. On connection it stores the device, points the overlay at the
 * controller's mirrored controls and schedules the first position sync after the retry delay.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.widget.Toast;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.EventListener;

class LoadCallback extends EventListener {
    final RemotePlaybackController controller;

    LoadCallback(RemotePlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onFailed() {
        controller.hideProgress();
        Toast.makeText(controller.context, R.string.alert_dialog_cant_play_media_title, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnected(Device device) {
        controller.remoteDevice = device;
        controller.overlayHost.setControlsSource(controller.controls);
        // The delayed message reaches PositionHandler, which calls updatePosition.
        controller.positionHandler.sendMessageDelayed(controller.positionHandler.obtainMessage(), controller.retryDelayMs);
    }
}
