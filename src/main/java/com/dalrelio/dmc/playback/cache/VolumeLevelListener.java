/*
 * Handles volume-query responses for a LevelSubscription: every status goes to handleEvent first,
 * which clears pending and, on failure, clears the level.
 */
package com.dalrelio.dmc.playback.cache;

import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.event.Bits;

import java.util.Map;

/**
 * Proxies to and from a {@link LevelSubscription}.
 */
class VolumeLevelListener extends StatusObserver {
    final LevelSubscription owner;

    /**
     * Creates a new instance.
     */
    VolumeLevelListener(LevelSubscription owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStatusUpdate(long responseStatus,
                               Map actionData) {
        owner.handleEvent(responseStatus);

        if (responseStatus == 0) {
            Long level = (Long) actionData.get("VOL_LEVEL");
            // The level is stored even when unchanged; watchers are called only when Bits.equal
            // finds it differs from the cached value.
            boolean changed = !Bits.equal(owner.level, level);
            owner.level = level;
            owner.notifyWatchers(changed);
        }
    }
}
