package com.dalrelio.dmc.playback.cache;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.MediaInfo;
import com.dalrelio.dmc.api.MetadataListener;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.event.Bits;

import java.util.Iterator;

/**
 * Stores the recent media values of a {@link Device} and proxies events from
 * the {@link Device} to many {@link MetadataListener} objects.
 * <p/>
 * Used to get the current playing media URI for a player and subscribes for
 * changes.
 */
public class MediaSubscription extends Subscription implements MediaInfo {

    /**
     * UPnP player interface.
     */
    private final Device source;

    /**
     * Media URI.
     */
    String uri;

    /**
     * Number.
     */
    Long number;

    /**
     * Duration.
     */
    Double duration;

    /**
     * Playback position.
     */
    Double position;

    /**
     * Media metadata.
     */
    DataSource metadata;

    /**
     * Initialized before the constructor body runs; responses arrive only after subscribe() has
     * been called.
     */
    private final StatusObserver listener = new MediaInfoListener(this);

    /**
     * Create a new instance.
     */
    public MediaSubscription(Device source) {
        Preconditions.checkNotNull(source);
        this.source = source;
    }

    /**
     * Registers the callback with the player.
     */
    @Override
    protected void subscribe() {
        try {
            PlayerControl control = source.getController();

            // A missing controller becomes an exception so request() clears the pending state and
            // the snapshot.
            if (control == null) {
                throw new Exception();
            }

            // One getPositionInfo response supplies all five values through MediaInfoListener.
            control.getPositionInfo(listener);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Clears the snapshot and notifies listeners of the cleared values.
     */
    @Override
    protected void clearValue() {
        // A flag is set only for a field that held a value, so clearing an empty snapshot leaves
        // the mask at 0 and notifies nobody.
        int mask = 0;

        if (uri != null) {
            mask = Bits.mask(mask, MetadataListener.FLAG_URI, true);
        }

        uri = null;

        if (number != null) {
            mask = Bits.mask(mask, MetadataListener.FLAG_NUMBER, true);
        }

        number = null;

        if (duration != null) {
            mask = Bits.mask(mask, MetadataListener.FLAG_DURATION, true);
        }

        duration = null;

        if (position != null) {
            mask = Bits.mask(mask, MetadataListener.FLAG_POSITION, true);
        }

        position = null;

        if (metadata != null) {
            mask = Bits.mask(mask, MetadataListener.FLAG_METADATA,
                    true);
        }

        metadata = null;
        notifyChanged(mask);
    }

    @Override
    public Object getValue() {
        // Returns itself, so readers see later updates.
        return asMediaView();
    }

    public MediaInfo asMediaView() {
        return this;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public Long getTrackNumber() {
        return number;
    }

    @Override
    public Double getDuration() {
        return duration;
    }

    @Override
    public Double getPosition() {
        return position;
    }

    @Override
    public DataSource getMetadata() {
        return metadata;
    }

    @Override
    public void clearListeners() {
        // Releases the player callback before the listeners are dropped.
        listener.release();
        super.clearListeners();
    }

    /**
     * Notifies registered {@link MetadataListener} objects of the changed
     * values given by the mask.
     */
    void notifyChanged(int mask) {
        if (mask != 0) {
            for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                // This local variable shadows the listener field.
                MetadataListener listener = (MetadataListener) i
                        .next();

                try {
                    // An exception from one listener is logged and the rest are still notified.
                    listener.onMetadataChanged(source, this, mask);
                } catch (Exception x) {
                    ErrorLogger.logError(x);
                }
            }
        }

    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
