/*
 * Turns stop, pause, next, previous and play commands into actions on one PlaybackController. They
 * either move through its playlist and start a new item, or forward the command to the renderer's
 * PlayerControl, which requireResource looks up or throws for.
 */
package com.dalrelio.dmc.playback2;

import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.common.ItemActionListener;

class ControlCallbacks implements ItemActionListener {

    final PlaybackController owner;

    ControlCallbacks(PlaybackController owner) {
        this.owner = owner;
    }

    @Override
    public void stop(StatusObserver call) {
        owner.setState(PlaybackState.STATE_IDLE);
        owner.requireResource().stop(call);
    }

    @Override
    public void pause(StatusObserver call) {
        owner.requireResource().pause(call);
    }

    @Override
    public void next(StatusObserver call) {
        // next() returns false at the last item, so the renderer is stopped and the controller
        // released instead of wrapping around.
        if (owner.next()) {
            owner.play(call);
        } else {
            /* End of the playlist: stop the song */
            stop(null);
            owner.stop();
        }
    }

    @Override
    public void previous(StatusObserver call) {
        owner.previous();
        owner.play(call);
    }

    @Override
    public void play(StatusObserver call) {
        // From idle, a fresh play request opens the current item; otherwise the renderer is only
        // told to resume.
        if (owner.state.getState() == PlaybackState.STATE_IDLE) {
            owner.play(call);
        } else {
            owner.requireResource().play("1", call);
        }
    }
}
