package com.dalrelio.dmc.playback.cache;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.BooleanResult;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.ResultCallback;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.event.Bits;

import java.util.Iterator;

/**
 * Stores the boolean property value and
 * proxies events from one {@link Device} to many {@link ResultCallback}
 * objects.
 */
public class MuteSubscription extends Subscription implements BooleanResult {

    /**
     * UPnP player interface.
     */
    private final Device source;

    /**
     * Flag.
     */
    Boolean muted;

    /**
     * Query key.
     */
    private final String key;

    private final StatusObserver listener;

    /**
     * Create a new instance.
     *
     * @param source    The player service to search
     * @param stringKey The property key.
     */
    public MuteSubscription(final Device source, String stringKey) {
        // The callback keeps a reference back to this subscription and receives the getMute
        // responses.
        this.listener = new MuteListener(this);
        Preconditions.checkNotNull(source);
        Preconditions.checkNotNull(stringKey);
        this.source = source;
        this.key = stringKey;
    }

    /**
     * Notifies registered {@link ResultCallback} objects of a change.
     */
    void notifyWatchers(boolean changed) {
        if (changed) {
            for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                ResultCallback callback = (ResultCallback) i
                        .next();

                try {
                    // An exception from one callback is logged and the remaining callbacks still
                    // run.
                    callback.onResult(source, key, this);
                } catch (Exception x) {
                    ErrorLogger.logError(x);
                }
            }
        }
    }

    /**
     * Registers the callback with the player given in the constructor.
     */
    @Override
    protected void subscribe() {
        try {
            PlayerControl control = source.getController();

            // A missing controller becomes an exception so request() clears the pending state and
            // the flag.
            if (control == null) {
                throw new Exception();
            }

            control.getMute(key, listener);
        } catch (Throwable t) {
            // request() catches only Exception, so an Error thrown by the controller still
            // escapes.
            throw rethrow(t);
        }
    }

    @Override
    protected void clearValue() {
        // Updates the flag snapshot.
        boolean changed = !Bits.equal(muted, null);
        // Notifies only if a flag was held; clearing an empty snapshot notifies nobody.
        muted = null;
        notifyWatchers(changed);
    }

    @Override
    public Object getValue() {
        return asMuteView();
    }

    /**
     * Returns itself, so callers holding the view see later updates.
     */
    public BooleanResult asMuteView() {
        return this;
    }

    @Override
    public Boolean isEnabled() {
        return muted;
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

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast passes the throwable on unchanged; the RuntimeException return type
        // lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }

}
