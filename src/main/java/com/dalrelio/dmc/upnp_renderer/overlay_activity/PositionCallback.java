/*
 * Handles the result of each position-sync seek. A status of zero closes the progress dialog. Each
 * earlier nonzero result schedules another sync after the retry delay. The sixth nonzero result,
 * counted by retryCount, which starts at 0, also closes the dialog.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import java.util.Map;

import com.dalrelio.dmc.api.StatusObserver;

class PositionCallback extends StatusObserver {
    final RemotePlaybackController controller;

    PositionCallback(RemotePlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onStatusUpdate(long l, Map map) {
        if (l == 0) {
            controller.hideProgress();
        } else if (++controller.retryCount < 6) {
            controller.positionHandler.sendMessageDelayed(controller.positionHandler.obtainMessage(), controller.retryDelayMs);
        } else {
            controller.hideProgress();
        }
    }
}
