package com.dalrelio.dmc.playback.cache;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Groups listeners by {@link Device} into shared {@link Subscription} objects.
 * <p/>
 * Used by the {@link SubscriptionManager} class.
 */
public abstract class ListenerRegistry {

    /**
     * Budget added to each active subscription per refreshAll pass. With the default threshold of
     * 500, a subscription whose counter was reset to 0 by request() is due again after 5 passes,
     * and a pending request is dropped once the counter passes 2000, after 21 passes.
     */
    public static final int UPDATE_BUDGET = 100;

    /**
     * Keyed by Device.toString(), so devices with equal strings share one subscription.
     */
    private final Map entries;

    // Keys of the subscriptions refreshed so far.
    public static class Subscribers {
        private Set members;

        public Set getMembers() {
            // Created on first use.
            if (members == null) {
                members = new HashSet();
            }

            return members;
        }
    }

    /**
     * Create a new instance.
     */
    public ListenerRegistry() {
        entries = new HashMap();
    }

    /**
     * Proactively requests fresh data from outstanding subscriptions in order
     * to combat lost notifications from the provider.
     */
    public void refreshAll(Subscribers members) {
        for (Iterator i = entries.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            Subscription s = (Subscription) entry.getValue();

            // Disabled subscriptions, for example after error 602, get no budget and are never
            // refreshed again.
            if (!s.isActive()) {
                continue;
            }

            // Budget keeps growing while a request is pending, which lets isPending time out a
            // request that never answers.
            s.addBudget(UPDATE_BUDGET);

            if (s.isPending()) {
                continue;
            }

            boolean updated = members.getMembers().contains(entry.getKey());

            if (!s.isDue(updated)) {
                continue;
            }

            // request() handles its own Exception; this catch keeps one failure from stopping the
            // pass over the other subscriptions.
            try {
                // Proactive refresh.
                s.request();
            } catch (Exception x) {
                ErrorLogger.logError(x);
            }

            // The key is recorded even when the request failed.
            members.getMembers().add((String) entry.getKey());
        }
    }

    /**
     * Adds the subscriber object (eg {@link MetadataListener}) and creates a
     * {@link Subscription} for the {@link Device} if there is none yet.
     */
    public void register(Device source, Object subscriber) {
        Preconditions.checkNotNull(source);
        Preconditions.checkNotNull(subscriber);

        // Look for an existing group subscription.
        Subscription s = (Subscription) entries.get(source.toString());

        // The first subscriber for a device creates the shared subscription; later ones join it.
        if (s == null) {
            // Create a new group subscription.
            s = createSubscription(source);

            // Track the subscription.
            entries.put(source.toString(), s);
        }

        // Add the subscriber object.
        s.addListener(subscriber);
    }

    /**
     * Removes the subscriber object from all outstanding Subscription objects
     * and cancels subscriptions for objects with no remaining listeners.
     */
    public void removeSubscriber(Object subscriber) {
        Preconditions.checkNotNull(subscriber);
        // Keys are collected first and removed afterwards, because removing from a HashMap during
        // its entrySet iteration throws ConcurrentModificationException.
        ArrayList empty = new ArrayList();

        // Remove the subscriber from all registrations.
        for (Iterator i = entries.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            ((Subscription) entry.getValue()).removeListener(subscriber);

            if (!((Subscription) entry.getValue()).hasListeners()) {
                empty.add((String) entry.getKey());
            }
        }

        // Cleanup empty subscriptions.
        for (Iterator i = empty.iterator(); i.hasNext(); ) {
            Subscription s = (Subscription) entries.remove((String) i.next());
            Preconditions.checkNotNull(s);

            if (s != null) {
                // In the concrete subscriptions this also releases the player callback.
                s.clearListeners();
            }
        }
    }

    /**
     * Removes the listener and deregisters the player from the subscriptions.
     */
    public void unregister(Device source, Object listener) {
        Preconditions.checkNotNull(source);
        Preconditions.checkNotNull(listener);
        String key = source.toString();
        Subscription s = (Subscription) entries.get(key);

        if (s != null) {
            s.removeListener(listener);

            // The subscription goes with its last listener, so a later register starts a fresh one
            // with an empty snapshot.
            if (!s.hasListeners()) {
                // Remove the player.
                entries.remove(key);

                // Cancel subscriptions for the player.
                s.clearListeners();
            }
        }
    }

    /**
     * Creates the {@link Subscription} that serves the listeners of a
     * {@link Device}.
     */
    protected abstract Subscription createSubscription(Device source);

    /**
     * Requests the most recent value for the {@link Device}.
     */
    public Object getValue(Device source) {
        Preconditions.checkNotNull(source);
        String key = source.toString();
        Subscription s = (Subscription) entries.get(key);
        // Null when no subscriber is registered for the device.
        return s == null ? null : s.getValue();
    }

    /**
     * Cancels all subscriptions.
     *
     */
    public void clearAll() {
        for (Iterator i = entries.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry entry = (Map.Entry) i.next();
            Subscription s = (Subscription) entry.getValue();
            s.clearListeners();
        }

        // Cleared after the loop, since clearing during the iteration would fail.
        entries.clear();
    }
}
