/*
 * Receives transport info results for a PlaybackStatus and always passes the result code to the
 * owner's handleEvent first. Only on code 0 does it copy STATE, STATUS and SPEED from the map into
 * the owner's fields, set a change flag for each value that differs, and then notify listeners
 * once with the combined flags.
 */
package com.dalrelio.dmc.playback.cache;

import com.dalrelio.dmc.api.StatusChangeListener;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.event.Bits;

import java.util.Map;

class PlaybackObserver extends StatusObserver {

    final PlaybackStatus owner;

    PlaybackObserver(PlaybackStatus owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusUpdate(long code, Map info) {
        owner.handleEvent(code);

        // A non-zero code leaves the cached fields unchanged, and 0 equals ErrorCodes.NO_ERROR.
        if (code == 0) {
            int flags = 0;
            String state = (String) info.get("STATE");
            String status = (String) info.get("STATUS");
            // SPEED must be stored as a Float, or this cast throws ClassCastException.
            Float speed = (Float) info.get("SPEED");

            if (!Bits.equal(owner.state, state)) {
                owner.state = state;
                flags = Bits.mask(flags, StatusChangeListener.FLAG_STATE, true);
            }

            if (!Bits.equal(owner.status, status)) {
                owner.status = status;
                flags = Bits.mask(flags, StatusChangeListener.FLAG_STATUS, true);
            }

            if (!Bits.equal(owner.speed, speed)) {
                owner.speed = speed;
                flags = Bits.mask(flags, StatusChangeListener.FLAG_SPEED, true);
            }

            // When all three values match the cache, flags stays 0 and notifyListeners returns
            // without calling anyone.
            owner.notifyListeners(flags);
        }
    }
}
