package com.dalrelio.dmc.playback.cache;

import com.dalrelio.dmc.api.Device;

/**
 * Creates {@link PlaybackStatus} subscriptions for player status listeners.
 */
class VolumeRegistry extends ListenerRegistry {
    final SubscriptionManager owner;

    /**
     * Creates a new instance.
     */
    VolumeRegistry(SubscriptionManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Subscription createSubscription(Device source) {
        return newVolumeSubscription(source);
    }

    protected PlaybackStatus newVolumeSubscription(Device source) {
        return new PlaybackStatus(source);
    }
}
