package com.dalrelio.dmc.playback.cache;

import android.os.Handler;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.session.MediaSession;
import com.dalrelio.dmc.api.BooleanResult;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.ItemCallback;
import com.dalrelio.dmc.api.MediaInfo;
import com.dalrelio.dmc.api.MetadataListener;
import com.dalrelio.dmc.api.Registrar;
import com.dalrelio.dmc.api.ResultCallback;
import com.dalrelio.dmc.api.StatusChangeListener;
import com.dalrelio.dmc.api.StatusInfo;
import com.dalrelio.dmc.api.Timed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stores subscribers and unique subscription requests using the same types and
 * values in order to decouple adding and removing {@link MetadataListener},
 * {@link ResultCallback} or {@link ItemCallback} objects from the shared
 * subscriptions on the player.
 */
public class SubscriptionManager implements Registrar {
    protected MediaSession service;

    /**
     * Gates scheduleRefresh; after stop() no further refresh message is posted.
     */
    boolean running;
    final ListenerRegistry mediaRegistry;
    final ListenerRegistry statusRegistry;
    /**
     * Level and mute groups are keyed by property key, and each group holds one subscription per
     * device.
     */
    final Map levelGroups;
    final Map muteGroups;

    /**
     * Receives the periodic refresh messages.
     */
    private final Handler refreshHandler = new SnapshotHandler(
            this);

    /**
     * Activates expiration.
     */
    public SubscriptionManager(MediaSession service) {
        this.running = true;
        this.mediaRegistry = new MediaRegistry(this);
        this.statusRegistry = new StatusRegistry(this);

        this.levelGroups = new HashMap();

        this.muteGroups = new HashMap();
        Preconditions.checkNotNull(service);
        this.service = service;
        // The first refresh message is posted from the constructor.
        scheduleRefresh();
    }

    /**
     * Posts the next refresh message after 100 ms while running.
     */
    final void scheduleRefresh() {
        if (running) {
            // Posts nothing once running is false.
            refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(), 100);
        }
    }

    // Registrar

    /**
     * Returns the most recent value stored for the device and key.
     */
    @Override
    public Timed getLevel(Device source, String stringKey) {
        // A key that never had a level callback has no group, and the result is null.
        LevelGroup group = (LevelGroup) levelGroups.get(stringKey);
        Preconditions.checkNotNull(group);

        return group == null ? null : (Timed) group.getValue(source);
    }

    /**
     * Unsubscribes from all {@link BooleanResult} events.
     */
    @Override
    public void removeMuteCallback(ResultCallback subscriber) {
        // Groups stay in the map after their last subscriber leaves.
        for (Iterator i = muteGroups.entrySet().iterator(); i.hasNext(); ) {
            MuteGroup group = (MuteGroup) ((Map.Entry) i.next())
                    .getValue();
            group.removeSubscriber(subscriber);
        }
    }

    /**
     * Unregisters the subscriber from all player status subscriptions.
     */
    @Override
    public void removeChangeListener(StatusChangeListener subscriber) {
        statusRegistry.removeSubscriber(subscriber);
    }

    /**
     * Registers the subscriber for status changes of the {@link Device}.
     */
    @Override
    public void addChangeListener(Device source,
                                  StatusChangeListener subscriber) {
        statusRegistry.register(source, subscriber);
    }

    /**
     * Creates a subscription for a specific {@link Device} and {@link MetadataListener} object.
     */
    @Override
    public void addMetadataListener(Device source,
                                    MetadataListener subscriber) {
        mediaRegistry.register(source, subscriber);
    }

    /**
     * Creates a new {@link BooleanResult} subscription on a specific {@link Device}
     * using a {@link ResultCallback} object for callbacks.
     */
    @Override
    public void addMuteCallback(Device source,
                                 String stringKey, ResultCallback subscriber) {
        // Created on the first callback for the key.
        MuteGroup group = (MuteGroup) muteGroups.get(stringKey);

        if (group == null) {
            group = new MuteGroup(stringKey);
            muteGroups.put(stringKey, group);
        }

        group.register(source, subscriber);
    }

    /**
     * Adds a level subscription for the registered {@link Device}
     */
    @Override
    public void addLevelCallback(Device source,
                                String stringKey, ItemCallback subscriber) {
        // Created on the first callback for the key.
        LevelGroup group = (LevelGroup) levelGroups.get(stringKey);

        if (group == null) {
            group = new LevelGroup(stringKey);
            levelGroups.put(stringKey, group);
        }

        group.register(source, subscriber);
    }

    /**
     * Unsubscribes the {@link ItemCallback} from all {@link LevelSubscription} subscriptions.
     */
    @Override
    public void removeLevelCallback(ItemCallback subscriber) {
        for (Iterator i = levelGroups.entrySet().iterator(); i.hasNext(); ) {
            LevelGroup group = (LevelGroup) ((Map.Entry) i
                    .next()).getValue();
            group.removeSubscriber(subscriber);
        }
    }

    /**
     * Unsubscribes the {@link MetadataListener} from all {@link MediaSubscription} subscriptions.
     */
    @Override
    public void removeMetadataListener(MetadataListener subscriber) {
        mediaRegistry.removeSubscriber(subscriber);
    }

    /**
     * Returns the most recent {@link MediaInfo} object stored for a registered {@link Device}.
     */
    @Override
    public MediaInfo getMediaInfo(Device source) {
        // Null when no metadata listener is registered for the device.
        return (MediaInfo) mediaRegistry.getValue(source);
    }

    /**
     * Returns the most recent {@link BooleanResult} object stored for a registered {@link Device}.
     */
    @Override
    public BooleanResult getBooleanResult(Device source, String stringKey) {
        // A key that never had a mute callback has no group, and the result is null.
        MuteGroup group = (MuteGroup) muteGroups.get(stringKey);
        Preconditions.checkNotNull(group);
        return group == null ? null : (BooleanResult) group.getValue(source);
    }

    /**
     * Removes a {@link ResultCallback} subscription from a {@link BooleanResult entry}.
     */
    @Override
    public void removeMuteCallback(Device source, String stringKey,
                                    ResultCallback subscriber) {
        MuteGroup group = (MuteGroup) muteGroups.get(stringKey);
        Preconditions.checkNotNull(group);

        if (group != null) {
            group.unregister(source, subscriber);
        }
    }

    /**
     * Removes a subscription from the {@link ListenerRegistry} group.
     */
    @Override
    public void removeLevelCallback(Device source, String stringKey,
                                   ItemCallback subscriber) {
        LevelGroup group = (LevelGroup) levelGroups.get(stringKey);
        Preconditions.checkNotNull(group);

        if (group != null) {
            group.unregister(source, subscriber);
        }
    }

    /**
     * Unregisters the {@link StatusChangeListener} subscription from the {@link ListenerRegistry}.
     */
    @Override
    public void removeChangeListener(Device source,
                                     StatusChangeListener subscriber) {
        statusRegistry.unregister(source, subscriber);
    }

    /**
     * Unregisters the {@link MetadataListener} subscription from the {@link ListenerRegistry}.
     */
    @Override
    public void removeMetadataListener(Device source,
                                       MetadataListener subscriber) {
        mediaRegistry.unregister(source, subscriber);
    }

    /**
     * Clears all subscriptions for {@link MediaSubscription} and {@link PlaybackStatus}
     * objects.
     * <p/>
     * Does not clear pending refresh requests.
     */
    public void stop() {
        // Set first so no new refresh message is posted.
        running = false;

        // Clears all of the media subscriptions and volume subscription.
        mediaRegistry.clearAll();
        // Level and mute groups keep their subscriptions.
        statusRegistry.clearAll();
    }

    @Override
    public StatusInfo getStatusInfo(Device source) {
        return (StatusInfo) statusRegistry.getValue(source);
    }

    /**
     * One registry per property key; its subscriptions are created per device with that key.
     */
    static class LevelGroup extends ListenerRegistry {
        private final String key;

        /**
         * Create a new instance.
         *
         * @param stringKey The property key.
         */
        public LevelGroup(String stringKey) {
            this.key = stringKey;
        }

        @Override
        protected Subscription createSubscription(Device source) {
            return newLevelSubscription(source);
        }

        protected LevelSubscription newLevelSubscription(Device source) {
            // Every subscription in this group queries the same property key.
            return new LevelSubscription(source, key);
        }
    }

    /**
     * Container for trackers created from a {@link ResultCallback subscriber object}.
     */
    static class MuteGroup extends ListenerRegistry {
        private final String key;

        /**
         * Creates a new instance.
         */
        public MuteGroup(String stringKey) {
            this.key = stringKey;
        }

        @Override
        protected Subscription createSubscription(Device source) {
            return newMuteSubscription(source);
        }

        protected MuteSubscription newMuteSubscription(Device source) {
            // Every subscription in this group queries the same property key.
            return new MuteSubscription(source, key);
        }

    }
}
