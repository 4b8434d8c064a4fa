package com.dalrelio.dmc.session;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.Dispatcher;
import com.dalrelio.dmc.api.Provider;
import com.dalrelio.dmc.api.Registrar;
import com.dalrelio.dmc.cache.DirectoryCache;
import com.dalrelio.dmc.event.EventDispatcher;
import com.dalrelio.dmc.playback.ItemReference;
import com.dalrelio.dmc.playback.cache.SubscriptionManager;
import com.dalrelio.engine.DeviceUri;
import com.dalrelio.engine.ServiceRef;

/**
 * MediaSession, represents a single DMC session handler.
 * It gives access to the device cache, the session state and the event dispatcher.
 */
public class MediaSession {

    private DirectoryCache devices;
    private SubscriptionManager sessionState;
    private EventDispatcher dispatcher;

    private ServiceRef context;

    /**
     * Create a session bound to the engine
     * @param deviceSession engine reference used by this session
     */
    public MediaSession(ServiceRef deviceSession) {
        this.context = deviceSession;
        // The device cache gets this session and a uri built from the engine context. The device
        // cache and session state are created eagerly, unlike the dispatcher.
        this.devices = new DirectoryCache(this, new DeviceUri(context.getContext()));
        this.sessionState = new SubscriptionManager(this);
    }

    /**
     * Create a internal copy of a particular raw device instance
     * @param rawId reference to the raw instance requested
     * @return a reference to the raw device, or null if the id could not be parsed
     */
    public Device createItemReference(String rawId) {
        // A malformed id is logged and yields null instead of an exception.
        Device device;
        try {
            device = new ItemReference(this, rawId);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            device = null;
        }
        return device;
    }

    /**
     * Retrieve the internal object controller for this device
     * @return a local implementation of the device controller.
     */
    public Provider getDevices() {
        return this.devices;
    }

    /**
     * Access to the session state provider.
     * @return a local implementation of the session state provider
     */
    public Registrar getSessionState() {
        return this.sessionState;
    }

    /**
     * Get the local end point for the controller, created on first use
     * @return a local end point manager for subscriptions at controller level.
     */
    public Dispatcher getDispatcher() {
        // Created on first use; release() clears it only if it was created.
        if ( this.dispatcher == null ) {
            this.dispatcher = new EventDispatcher();
        }
        return this.dispatcher;
    }

    /**
     * Reset all memory and values for current media session.
     */
    public void release() {
        // Release session state
        this.sessionState.stop();
        // Release device
        this.devices.close();
        // Close controller if it has been open.
        if ( this.dispatcher != null ) {
            // Runs after the session state is stopped and the device cache is closed; the engine
            // reference is dropped last.
            this.dispatcher.clear();
        }
        // Clean reference to engine
        this.context = null;
    }

}
