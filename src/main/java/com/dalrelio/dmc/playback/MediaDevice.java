package com.dalrelio.dmc.playback;

import android.os.Handler;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.session.MediaSession;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Dispatcher;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.Sink;
import com.dalrelio.dmc.cache.ObjectInfo;
import com.dalrelio.engine.Device;
import com.dalrelio.engine.DeviceListener;
import com.dalrelio.engine.EventDispatcher;
import com.dalrelio.engine.Element2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * MediaDevice is a device representation created from an engine Device reference.
 **/
public class MediaDevice extends ObjectInfo implements Connection {

    // Service UI entries
    private final Map entries = new HashMap();

    // --------------------------------------------------------
    // [BEGIN]  Required Objects
    // --------------------------------------------------------

    // Reference to device
    private final Device source;
    // Reference to device callback
    private final DeviceListener deviceCallback = new DeviceCallback(this);
    // Reference to device event
    private final EventDispatcher playerToken;
    // Reference to UI handler
    final Handler deviceHandler = new DeviceHandler(this);

    // --------------------------------------------------------
    // [END]  Required Objects
    // --------------------------------------------------------

    private final MediaSession session;

    /**
     * Store a local copy of a media device and schedule the first load of its entries.
     **/
    public MediaDevice(MediaSession session, Device source) throws Exception {
        super(source.getDeviceInfo());
        this.session = session;
        this.source = source;
        Preconditions.checkNotNull(session);
        Preconditions.checkNotNull(source);
        // Create device event
        this.playerToken = this.source.createSink(this.deviceCallback);
        // The sink registered here routes device changes to DeviceCallback. The first load of
        // entries is queued on the handler instead of running in the constructor.
        Preconditions.checkNotNull(this.playerToken);
        if (this.playerToken == null)
            throw new Exception();
        // Load devices lists
        this.deviceHandler.sendMessage(this.deviceHandler.obtainMessage());

    }

    /**
     * Rebuild the local entries from the channels of the engine device.
     **/
    final void refreshEntries() {
        // Clears the map and rebuilds it in one pass. If reading the channels fails partway, the
        // partial map is kept and listeners are still notified.
        try {
            // Reset devices list
            this.entries.clear();
            // Load all devices
            Element2[] items = this.source.getChannels();
            for (int n = 0; n < items.length; n++) {
                Element2 item = items[n];
                ServiceEntry entry = new ServiceEntry(this.session, item, getId());
                // Keyed by instance id, so a later channel with the same id replaces an earlier
                // one.
                this.entries.put(item.getInstanceId(), entry);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        // Fire notification for action
        notifyChanged();
    }

    /**
     * Utility method to send data change message over.
     **/
    private void notifyChanged() {
        // A single default-mode dispatch with no payload tells listeners to re-read device state.
        this.session.getDispatcher().dispatchState(Dispatcher.MODE_DEFAULT, null);
    }

    /**
     * Return the device source from the engine
     **/
    public Device getSource() {
        return this.source;
    }

    @Override
    public Sink openSession(String serverUdn, String objectId) {
        // Each call returns a new loader that plays on this device, identified by getId().
        return new PlaybackLoader(this.session, serverUdn, objectId, getId());
    }

    public void addEntry(Element2 value) {
        // Fire notification for action
        try {
            // Replaces any entry with the same instance id. Listeners are notified only when the
            // entry was created.
            this.entries.put(value.getInstanceId(), new ServiceEntry(this.session, value, getId()));
            notifyChanged();
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    @Override
    public Map getItemReferences() {
        Map result = new HashMap();
        Iterator iterator = this.entries.entrySet().iterator();
        while ( iterator.hasNext() ) {
            Map.Entry current = (Map.Entry) iterator.next();
            ServiceEntry device = (ServiceEntry) current.getValue();
            // Maps each entry's string form to its device reference, which is null when
            // getDeviceReference fails.
            result.put(device.toString(), device.getDeviceReference());
        }
        return result;
    }

    public PlayerControl getItem(int index) {
        return (PlayerControl) this.entries.get(index);
    }

    @Override
    public Sink openFor(DataSource resource) {
        return new PlaybackSession(this.session, getId(), resource);
    }

    public void release() {
        // Clean player event
        try {
            // The sink is removed from the device before it is closed; errors are logged, not
            // thrown.
            if ( this.source != null && this.playerToken != null ) {
                this.source.removeSink(this.playerToken);
                this.playerToken.close();
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    @Override
    public long getVolumeMin() {
        // Returns 0 when the engine call throws.
        long result = 0;
        try {
            result = this.source.getRangeMin();
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    public long getVolumeMax() {
        // Returns 0 when the engine call throws.
        long result = 0;
        try {
            result = this.source.getRangeMax();
        } catch (Exception ex) {
        }
        return result;
    }

}
