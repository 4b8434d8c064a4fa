package com.dalrelio.dmc.playback.cache;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.api.ErrorCodes;

import java.util.HashSet;
import java.util.Set;

/**
 * Persists callback objects and provides access to an optional value.
 */
public abstract class Subscription {

    /**
     * Counter value past which a pending request is dropped and may be sent again.
     */
    private static final int RESET_THRESHOLD = 2000;

    /**
     * A HashSet, so duplicate listeners collapse into one and the notification order is
     * unspecified.
     */
    protected Set listeners;
    private boolean enabled;
    private boolean pending;
    private int threshold;
    private int counter;

    /**
     * Create a new instance.
     */
    public Subscription() {
        this.listeners = new HashSet();
        this.enabled = true;
        this.pending = false;
        this.threshold = 500;
        // Starts above the threshold, so a new subscription is due on its first refresh pass.
        this.counter = threshold + 1;
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    protected void handleEvent(long status) {
        // Any response ends the pending state.
        clearPending();

        if (status != 0) {
            // Error 602 disables the subscription for good; refreshAll skips it from then on.
            if (status == ErrorCodes.ERROR_602) {
                disable();
            }

            // Any nonzero status drops the cached value.
            clearValue();
        }
    }

    public void addListener(Object listener) {
        listeners.add(listener);
    }

    /**
     * Determines whether enough budget has accrued for another request.
     */
    public boolean isDue(boolean value) {
        // True once the counter reaches the threshold; after request() sets it to 0, the default
        // threshold of 500 needs five budgets of 100.
        return counter >= this.threshold;
    }

    protected abstract void subscribe();

    /**
     * Clears the value and notifies the external listeners of a change to the
     * {@link #getValue} data.
     */
    protected abstract void clearValue();

    /**
     * Returns an opaque object.
     */
    public abstract Object getValue();

    public boolean hasListeners() {
        return !listeners.isEmpty();
    }

    public final boolean isActive() {
        return enabled;
    }

    /**
     * Disables the subscription.
     */
    protected void disable() {
        enabled = false;
    }

    /**
     * Determines whether a subscription request is in progress.
     */
    public final boolean isPending() {
        // Resets a request that has been pending for too long.
        if (counter > RESET_THRESHOLD) {
            // Forces resubscription.
            clearPending();
        }

        // The counter grows only through addBudget, so a pending request is dropped after more
        // than 2000 units of budget.
        return pending;
    }

    protected void clearPending() {
        pending = false;
    }

    public void request() {
        // Pending is set before subscribe(), so a response delivered synchronously still clears
        // it.
        counter = 0;
        pending = true;

        try {
            subscribe();
        } catch (Exception x) {
            ErrorLogger.logWarning(x);
            // A failed subscribe is not left pending, so the next due pass retries, and the stale
            // value is dropped.
            clearPending();
            clearValue();
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    protected void setThreshold(int value) {
        this.threshold = value;
        // The counter is set above the new threshold, so the next pass requests.
        this.counter = threshold + 1;
    }

    public final void addBudget(int value) {
        this.counter += value;

        // A negative sum, from a negative budget or int overflow, restarts at 0.
        if (counter < 0) {
            counter = 0;
        }
    }
}
