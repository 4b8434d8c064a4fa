/*
 * Handles mute-query responses for a MuteSubscription: every status settles its pending state, and
 * a success stores the VOL_MUTE value.
 */
package com.dalrelio.dmc.playback.cache;

import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.event.Bits;

import java.util.Map;

/**
 * Proxies to and from a {@link MuteSubscription}.
 */
class MuteListener extends StatusObserver {
    final MuteSubscription owner;

    MuteListener(MuteSubscription owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStatusUpdate(long responseStatus,
                               Map responses) {
        owner.handleEvent(responseStatus);

        if (responseStatus == 0) {
            Boolean muted = (Boolean) responses.get("VOL_MUTE");
            // The value is always stored, but callbacks fire only when it differs from the cached
            // one, null included.
            boolean changed = !Bits.equal(owner.muted, muted);

            owner.muted = muted;
            owner.notifyWatchers(changed);
        }
    }

}
