package com.dalrelio.dmc.playback;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.api.Callback;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.EventChannel;

/**
 *
 * LoaderListener stores the resource delivered by the subscription and, once it is
 * complete, notifies the loader's listener and starts playback.
 *
 */
class LoaderListener extends Callback {

    final PlaybackLoader owner;

    LoaderListener(PlaybackLoader owner) {
        this.owner = owner;
    }

    @Override
    public void handleFinished(EventChannel subscription, int status) {
        // No resource was delivered, so the loader finishes without starting playback.
        if ( this.owner.resource == null ) {
            this.owner.complete();
        } else {
            // A throwing listener is only logged, so playback still starts.
            try {
                // notify data change
                this.owner.listener.onDataChanged(this.owner.resource);
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
            }
            // Start playback
            this.owner.startPlayback();
        }
    }

    @Override
    public void handleWithData(EventChannel subscription, DataSource resource) {
        // Stored for handleFinished, which chooses between completing and starting playback.
        this.owner.resource = resource;
    }
}
