/*
 * Holds the controller's state code and the milliseconds spent in it. tick adds 400 and setState
 * resets the count; for example, three ticks after setState give 1200.
 */
package com.dalrelio.dmc.playback2;

public class PlaybackState {

    static final int TICK_MS = 400;
    static final int STATE_IDLE = 0;
    static final int STATE_BUSY = 1;
    static final int STATE_WAITING = 2;


    private int state = STATE_IDLE;
    private int elapsed = 0;


    void tick() {
        elapsed += TICK_MS;
    }

    PlaybackState() {
    }

    int getState() {
        return this.state;
    }


    int getElapsed() {
        return this.elapsed;
    }

    void setState(int state) {
        this.state = state;
        this.elapsed = 0;
    }
}
