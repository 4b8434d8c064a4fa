/*
 * Completes the loader on any status update from its play request, whatever the status code or
 * data.
 */
package com.dalrelio.dmc.playback;

import com.dalrelio.dmc.api.StatusObserver;

import java.util.Map;

class LoaderCloseListener extends StatusObserver {

    final PlaybackLoader owner;

    LoaderCloseListener(PlaybackLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusUpdate(long status, Map data) {
        this.owner.complete();
    }

}
