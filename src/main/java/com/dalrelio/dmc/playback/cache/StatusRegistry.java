package com.dalrelio.dmc.playback.cache;

import com.dalrelio.dmc.api.Device;

/**
 * Creates {@link PlaybackStatus} subscriptions for player status listeners.
 */
class StatusRegistry extends ListenerRegistry {
    final SubscriptionManager owner;

    /**
     * Creates a new instance.
     */
    StatusRegistry(SubscriptionManager owner) {
        super();
        this.owner = owner;
    }

    /**
     * Every source gets its subscription through newStatusSubscription, which a subclass can
     * override.
     */
    @Override
    protected Subscription createSubscription(Device source) {
        return newStatusSubscription(source);
    }

    protected PlaybackStatus newStatusSubscription(Device source) {
        return new PlaybackStatus(source);
    }
}
