/*
 * Rebuilds the device's entries on the handler's looper thread for every message, ignoring the
 * message contents.
 */
package com.dalrelio.dmc.playback;

import android.os.Handler;
import android.os.Message;

class DeviceHandler extends Handler {

    final MediaDevice device;

    DeviceHandler(MediaDevice device) {
        this.device = device;
    }

    @Override
    public void handleMessage(Message msg) {
        this.device.refreshEntries();
    }
}
