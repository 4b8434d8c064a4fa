/*
 * First step when services are stopped: stops the media server and renderer, dismisses the quit
 * progress dialog and schedules shutdown 100 ms later.
 */
package com.dalrelio.dmc.common;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.ErrorLogger;

class StopServicesHandler extends Handler {
    final QuitController quitController;

    StopServicesHandler(QuitController quitController) {
        super();
        this.quitController = quitController;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // Each stop has its own catch, so a failing server stop still lets the renderer stop
            // and the chain continue.
            com.dalrelio.dmc.MediaServerManager.stop();
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        try {
            com.dalrelio.dmc.MediaRendererManager.stop();
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }

        quitController.dismissProgress();
        quitController.shutdownHandler.sendEmptyMessageDelayed(0, 100);
    }
}
