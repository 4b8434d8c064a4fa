package com.dalrelio.dmc.playback.cache;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.ItemCallback;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.api.Timed;
import com.dalrelio.dmc.event.Bits;

import java.util.Iterator;

/**
 * Stores the recent volume level of a {@link Device} for one property key and
 * proxies events from the {@link Device} to many {@link ItemCallback}
 * objects.
 */
public class LevelSubscription extends Subscription implements Timed {
    /**
     * UPnP player interface.
     */
    private final Device source;

    /**
     * Volume level.
     */
    Long level;

    /**
     * Property key.
     */
    private final String key;

    private final StatusObserver listener;

    /**
     * Create a new instance.
     *
     * @param source    The player service to search
     * @param stringKey The property key.
     */
    public LevelSubscription(Device source, String stringKey) {
        // The callback keeps a reference back to this subscription and receives the getVolume
        // responses.
        this.listener = new VolumeLevelListener(this);
        Preconditions.checkNotNull(source);
        Preconditions.checkNotNull(stringKey);
        this.source = source;
        this.key = stringKey;
    }

    /**
     * Returns itself, so callers holding the view see later level updates.
     */
    public Timed asLevelView() {
        return this;
    }

    @Override
    public Long getLevel() {
        return level;
    }

    /**
     * Registers the callback with the player given in the
     * constructor.
     */
    @Override
    protected void subscribe() {
        try {
            PlayerControl control = source.getController();

            // A missing controller becomes an exception so request() logs it, clears the pending
            // state and clears the level.
            if (control == null) {
                throw new Exception();
            }

            control.getVolume(key, listener);
        } catch (Throwable t) {
            // request() catches only Exception, so an Error thrown by the controller still
            // escapes.
            throw rethrow(t);
        }
    }

    @Override
    protected void clearValue() {
        // Updates the level snapshot.
        boolean changed = !Bits.equal(level, null);
        // Notifies only if a level was held; clearing an empty snapshot notifies nobody.
        level = null;
        notifyWatchers(changed);
    }

    /**
     * Returns this subscription as its current value.
     */
    @Override
    public Object getValue() {
        return asLevelView();
    }

    /**
     * Releases the player callback and removes all listeners.
     */
    @Override
    public void clearListeners() {
        // Releases the player callback before the listeners are dropped.
        listener.release();
        super.clearListeners();
    }

    /**
     * Notifies registered {@link ItemCallback} objects of a change.
     */
    void notifyWatchers(boolean changed) {
        if (changed) {
            for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                ItemCallback callback = (ItemCallback) i.next();

                try {
                    // An exception from one callback is logged and the remaining callbacks still
                    // run.
                    callback.onLevelChanged(source, key, this);
                } catch (Exception x) {
                    ErrorLogger.logError(x);
                }
            }
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast passes the throwable on unchanged; the RuntimeException return type
        // lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }

}
