/*
 * Receives position-info responses for a MediaSubscription and settles its pending state. On
 * success it copies the reported values into the subscription and notifies its listeners with a
 * bit mask of what changed.
 */
package com.dalrelio.dmc.playback.cache;

import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.MetadataListener;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.event.Bits;

import java.util.Map;

/**
 * Proxies to and from a {@link MediaSubscription}.
 */
class MediaInfoListener extends StatusObserver {
    final MediaSubscription owner;

    /**
     * Creates a new instance.
     */
    MediaInfoListener(MediaSubscription owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStatusUpdate(long responseStatus,
                               Map actionData) {
        // Runs first for every status: it clears the pending flag, and a nonzero status also
        // clears the cached values, with ERROR_602 disabling the subscription.
        owner.handleEvent(responseStatus);

        if (responseStatus == 0) {
            // Read the reported values.
            String uri = (String) actionData.get("URI");
            Long number = (Long) actionData.get("NUMBER");
            Double duration = (Double) actionData.get("DURATION");
            Double position = (Double) actionData.get("POSITION");
            DataSource metadata = (DataSource) actionData
                    .get("METADATA");
            int mask = 0;
            // Position is left out of this test, so a position-only change sets just
            // FLAG_POSITION. A change in number or duration alone still rewrites uri and metadata
            // and sets both their flags; for example, a new number yields URI, METADATA and
            // NUMBER.
            boolean same = Bits.equal(uri, owner.uri);
            same = same && Bits.equal(number, owner.number);
            same = same && Bits.equal(duration, owner.duration);
            same = same && Bits.equal(metadata, owner.metadata);

            if (!same) {
                owner.uri = uri;
                mask = Bits.mask(mask, MetadataListener.FLAG_URI, true);
                owner.metadata = metadata;
                mask = Bits.mask(mask, MetadataListener.FLAG_METADATA,
                        true);
            }

            if (!Bits.equal(owner.number, number)) {
                owner.number = number;
                mask = Bits.mask(mask, MetadataListener.FLAG_NUMBER,
                        true);
            }

            if (!Bits.equal(owner.position, position)) {
                owner.position = position;
                mask = Bits.mask(mask, MetadataListener.FLAG_POSITION,
                        true);
            }

            if (!Bits.equal(owner.duration, duration)) {
                owner.duration = duration;
                mask = Bits.mask(mask, MetadataListener.FLAG_DURATION, true);
            }

            // A zero mask notifies no one.
            owner.notifyChanged(mask);
        }
    }
}
