/*
 * Copies each reported transport state and status into the RendererSession fields, where the
 * controller's next tick reads them; attach registers it and detach removes it.
 */
package com.dalrelio.dmc.playback2;

import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.StatusChangeListener;
import com.dalrelio.dmc.api.StatusInfo;

class TransportStateListener extends StatusChangeListener {

    final RendererSession owner;

    TransportStateListener(RendererSession owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onChanged(Device attributes, StatusInfo data, int flags) {
        owner.transportState = data.getState();
        owner.transportStatus = data.getStatus();
    }
}
