/*
 * Final step of the quit sequence: any message it receives, whatever its content, kills the
 * process through BitmapUtils.killProcess.
 */
package com.dalrelio.dmc.common;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.imagecache.BitmapUtils;

class ExitCleanupHandler extends Handler {
    final QuitController quitController;

    ExitCleanupHandler(QuitController quitController) {
        super();
        this.quitController = quitController;
    }

    @Override
    public void handleMessage(Message msg) {
        BitmapUtils.killProcess();
    }
}
