/*
 * Second step of the quit sequence: it sends the app back to the home screen, then schedules the
 * process-killing cleanup handler 800 ms later.
 */
package com.dalrelio.dmc.common;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.common.Application;

class ShutdownHandler extends Handler {
    final QuitController quitController;

    ShutdownHandler(QuitController quitController) {
        super();
        this.quitController = quitController;
    }

    @Override
    public void handleMessage(Message msg) {
        com.dalrelio.common.Application.getInstance().returnToHome();
        quitController.cleanupHandler.sendEmptyMessageDelayed(0, 800);
    }
}
