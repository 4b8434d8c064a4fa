/*
 * Copies each reported current URI into RendererSession.currentUri for the controller's isReady
 * check; attach registers it and detach removes it. A null URI is stored as well.
 */
package com.dalrelio.dmc.playback2;

import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.MediaInfo;
import com.dalrelio.dmc.api.MetadataListener;

class TransportUriListener extends MetadataListener {

    final RendererSession owner;

    TransportUriListener(RendererSession owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onMetadataChanged(Device attributes, MediaInfo data, int flags) {
        owner.currentUri = data.getUri();
        if (owner.currentUri != null) {
            owner.currentUri = data.getUri();
        }
    }
}
