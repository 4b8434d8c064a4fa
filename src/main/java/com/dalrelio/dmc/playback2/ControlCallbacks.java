package com.dalrelio.dmc.playback2;

import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.common.ItemActionListener;

class ControlCallbacks implements ItemActionListener {

    final PlaybackController owner;

    ControlCallbacks(PlaybackController owner) {
        this.owner = owner;
    }

    @Override
    public void onItemAdded(StatusObserver call) {
        owner.setState(PlaybackState.STATE_IDLE);
        owner.requireResource().stop(call);
    }

    @Override
    public void onItemRemoved(StatusObserver call) {
        owner.requireResource().pause(call);
    }

    @Override
    public void onItemChanged(StatusObserver call) {
        if (owner.next()) {
            owner.play(call);
        } else {
            /* End of the playlist: stop the song */
            onItemAdded(null);
            owner.stop();
        }
    }

    @Override
    public void onItemUpdated(StatusObserver call) {
        owner.previous();
        owner.play(call);
    }

    @Override
    public void onItemSelected(StatusObserver call) {
        if (owner.state.getState() == PlaybackState.STATE_IDLE) {
            owner.play(call);
        } else {
            owner.requireResource().play("1", call);
        }
    }
}
