package com.dalrelio.dmc.playback.cache;

import com.dalrelio.dmc.api.Device;

/**
 * Allows adding {@link com.dalrelio.dmc.api.MetadataListener}
 * listeners to a {@link MediaSubscription}.
 */
class MediaRegistry extends ListenerRegistry {
    final SubscriptionManager owner;

    /**
     * Creates a new instance.
     */
    MediaRegistry(SubscriptionManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Subscription createSubscription(Device source) {
        return newMediaSubscription(source);
    }

    /**
     * createSubscription goes through this method, so a subclass can supply its own
     * MediaSubscription.
     */
    protected MediaSubscription newMediaSubscription(Device source) {
        return new MediaSubscription(source);
    }
}
