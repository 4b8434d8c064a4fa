package com.dalrelio.dmc.playback;

import com.dalrelio.engine.Device;
import com.dalrelio.engine.DeviceListener;

/**
 * Schedules a refresh of the media device entries when the engine device reports a change.
 **/
class DeviceCallback extends DeviceListener {

    final MediaDevice device;

    DeviceCallback(MediaDevice device) {
        this.device = device;
    }

    /**************************
     * MediaDevice Callback
     **************************/

    @Override public void onDeviceChanged(Device device) {
        // Posts an empty message so the refresh runs on the thread that owns deviceHandler, not
        // inside the engine callback.
        this.device.deviceHandler.sendMessage(this.device.deviceHandler.obtainMessage());
    }
}
