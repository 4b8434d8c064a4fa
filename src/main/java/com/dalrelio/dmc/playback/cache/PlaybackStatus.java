/*
 * Caches a device's playback state, status and speed as a Subscription and exposes them through
 * StatusInfo. subscribe asks the device's controller for transport info; PlaybackObserver writes
 * the answer into the package-private fields and calls notifyListeners. clearValue nulls all three
 * fields and reports the ones that held a value. Listeners come from the inherited set and are
 * each called with the flags of what changed.
 */
package com.dalrelio.dmc.playback.cache;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.StatusChangeListener;
import com.dalrelio.dmc.api.StatusInfo;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.event.Bits;

import java.util.Set;

public class PlaybackStatus extends Subscription implements StatusInfo {

    /**
     * One observer for the life of this object, passed with each transport info request so results
     * come back here.
     */
    private final StatusObserver callback = new PlaybackObserver(this);
    private final Device device;

    String state;
    String status;
    Float speed;

    public PlaybackStatus(Device device) {
        Preconditions.checkNotNull(device);
        this.device = device;
    }

    @Override
    protected void subscribe() {
        try {
            PlayerControl player = device.getController();

            // A null controller becomes an exception, which, like any failure from
            // getTransportInfo, is rethrown unchanged by sneakyThrow.
            if (player == null) {
                throw new Exception();
            }

            player.getTransportInfo(callback);
        } catch (Throwable error) {
            // sneakyThrow always throws itself, so the outer throw only ends the statement and its
            // value is never used.
            throw sneakyThrow(error);
        }
    }

    @Override
    protected void clearValue() {
        // A flag is set only for a field that held a value, so clearing an already empty status
        // gives 0 and notifies no one.
        int changes = 0;

        if (state != null) {
            changes = Bits.mask(changes, StatusChangeListener.FLAG_STATE, true);
        }

        state = null;

        if (status != null) {
            changes = Bits.mask(changes, StatusChangeListener.FLAG_STATUS, true);
        }

        status = null;

        if (speed != null) {
            changes = Bits.mask(changes, StatusChangeListener.FLAG_SPEED, true);
        }

        speed = null;

        notifyListeners(changes);
    }

    @Override
    public Object getValue() {
        // Returns this object itself, so callers see later updates rather than a snapshot.
        return asStatusInfo();
    }

    public StatusInfo asStatusInfo() {
        return this;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public Float getSpeed() {
        return speed;
    }

    @Override
    public void clearListeners() {
        // Releasing the observer detaches any notifier created from it, so queued transport
        // results are dropped before the listener set is cleared.
        callback.release();
        super.clearListeners();
    }

    @SuppressWarnings("unchecked")
    void notifyListeners(int flags) {
        // Zero means nothing changed, so no listener is called.
        if (flags == 0) {
            return;
        }

        // The unchecked cast expects only StatusChangeListeners to be added to the inherited set.
        for (StatusChangeListener listener : (Set<StatusChangeListener>) listeners) {
            try {
                listener.onChanged(device, this, flags);
            } catch (Exception error) {
                // A throwing listener is logged and the remaining listeners still run.
                ErrorLogger.logError(error);
            }
        }
    }

    // Rethrows the given throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the checked exception passes
        // through this unchecked cast without being wrapped.
        throw (T) thrown;
    }
}
