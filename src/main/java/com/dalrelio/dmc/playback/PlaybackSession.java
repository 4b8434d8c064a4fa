package com.dalrelio.dmc.playback;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.session.MediaSession;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.EventListener;
import com.dalrelio.dmc.api.Sink;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.subscription.ContentDirectory;
import com.dalrelio.engine.DescribedItem;
import com.dalrelio.engine.Device;
import com.dalrelio.engine.DeviceListener;
import com.dalrelio.engine.Element2;
import com.dalrelio.engine.EventDispatcher;
import com.dalrelio.engine.StreamLookup;

/**
 * Asynchronously creates a new playback session via the
 * {@link MediaSession}.
 * <p/>
 * Used to start playing content on a DMR.
 */
public class PlaybackSession implements Sink {

    /**
     * Session used to look up the renderer by its UDN in both createPlayer and onPrepared.
     */
    private final MediaSession service;

    // Identifies the renderer device within the MediaSession.
    private final String rendererUdn;

    // The data source to sink
    private DataSource sourceRequest;

    private EventListener listener;

    private ServiceEntry sessionObject;

    private Device player;

    private EventDispatcher playerHandle;

    private boolean autoStart;

    /**
     * Passed to createSink; the resulting sink is removed and closed in releaseResources.
     */
    final DeviceListener playerCallback = new RendererCallback(
            this);

    final Handler uiHandler = new RendererHandler(
            this);

    /**
     * Any message sent here ends the session through onPrepared(null), which reports failure.
     */
    final Handler releaseHandler = new SessionHandler(
            this);

    /**
     * Receives the response of the action invoked on the service entry.
     */
    private final StatusObserver playListener = new SessionCallback(this);

    /**
     * Creates a new {@link PlaybackSession}.
     */
    public PlaybackSession(MediaSession service, String rendererUdn, DataSource source) {
        // All three arguments are required.
        Preconditions.checkNotNull(service);
        Preconditions.checkNotNull(rendererUdn);
        Preconditions.checkNotNull(source);

        this.service = service;
        this.rendererUdn = rendererUdn;
        this.sourceRequest = source;
    }

    /**
     * Once the media element has been created, saves a reference to a new
     * {@link ServiceEntry} then subscribes to play state events.
     */
    final void onPrepared(Element2 element) {
        // A null element means the session ends and the listener receives onFailed.
        if (element != null) {
            // Associate the RendererEntry to the service
            Connection rendererDevice = service.getDevices().openPlayer(rendererUdn);
            // The renderer can disappear between creating the player and preparing the element;
            // report and release instead of casting null.
            if (rendererDevice == null) {
                // The renderer is gone: finish without a session
                notifyResult();
                return;
            }
            // The cast below requires the renderer to be a MediaDevice.
            Preconditions.checkTrue(rendererDevice instanceof MediaDevice);
            ((MediaDevice) rendererDevice).addEntry(element);
            // sessionObject is set only here, and notifyResult reports onConnected only when it is
            // non-null.
            sessionObject = new ServiceEntry(service, element, rendererUdn);

            // Add the callback
            playEntry();
        } else {
            // Finish without a session
            notifyResult();
        }
    }

    /**
     * Creates the player to stream content on the UPnP device.
     */
    private void createPlayer() {
        try {
            // Look up the renderer device
            Connection rendererDevice = service.getDevices().openPlayer(rendererUdn);
            // A renderer missing from the device list ends the session with onFailed.
            if (rendererDevice == null) {
                // Finish without a session
                notifyResult();
            } else {
                // The renderer must be a MediaDevice to supply its player.
                Preconditions.checkTrue(rendererDevice instanceof MediaDevice);
                player = ((MediaDevice) rendererDevice).getSource();

                // Resolve the item to play.
                Preconditions.checkTrue(sourceRequest instanceof ContentDirectory);
                // Only a ContentDirectory source whose service is a DescribedItem can be played.
                StreamLookup object = ((ContentDirectory) sourceRequest).getService();
                Preconditions.checkTrue(object instanceof DescribedItem);
                DescribedItem item = (DescribedItem) object;

                // The sink must exist before openItem, which reports through it.
                playerHandle = player.createSink(playerCallback);
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(DMCApplication.getInstance());
                // When the preference has never been set, the value is true.
                boolean newAV = prefs.getBoolean("dmc_force_create_playback",
                        true);

                player.openItem(item, newAV, playerHandle);
            }
        } catch (Exception x) {
            // Any failure while building the player ends the session with onFailed and releases
            // what was created.
            ErrorLogger.logError(x);
            notifyResult();
        }
    }

    /**
     * Sends Play (speed "1") to the service entry; the response arrives through a
     * {@link SessionCallback}.
     */
    private void playEntry() {
        // Without autostart, the session reports as soon as the entry exists and Play is never
        // sent.
        if (!autoStart) {
            notifyResult();
        } else {
            Preconditions.checkNotNull(sessionObject);

            try {
                // SessionCallback calls notifyResult on any response, including an error status.
                sessionObject.play("1", playListener);
            } catch (Exception x) {
                ErrorLogger.logError(x);
                notifyResult();
            }
        }
    }

    /**
     * Starts creating the player.
     */
    private void startPlayback() {
        createPlayer();
    }

    /**
     * Notifies the listening {@link EventListener} whether a
     * {@link ServiceEntry} was started and connected to the
     * {@link MediaSession}, then releases all resources.
     */
    final void notifyResult() {
        // The listener is null after close or an earlier notifyResult, so a second result is
        // dropped; resources are still released.
        if (listener != null) {
            if (sessionObject != null) {
                listener.onConnected(sessionObject.getDeviceReference());
            } else {
                listener.onFailed();
            }
        }

        // Releasing clears the listener, so the listener hears at most one result.
        releaseResources();
    }

    /**
     * Removes all subscriptions after service entry and sink objects created.
     */
    private void releaseResources() {
        try {
            sourceRequest = null;

            // Both must be set; the sink is detached from the player before it is closed.
            if (player != null && playerHandle != null) {
                player.removeSink(playerHandle);

                playerHandle.close();
                player = null;
                playerHandle = null;
            }

            playListener.release();
            sessionObject = null;
            listener = null;
        } catch (Exception x) {
            // Errors during release are logged and never reach the caller.
            ErrorLogger.logError(x);
        }
    }

    @Override
    public void start(EventListener l, boolean autostart) {
        // Set before startPlayback because createPlayer can report synchronously through
        // notifyResult.
        listener = l;
        autoStart = autostart;
        startPlayback();
    }

    @Override
    public void close() {
        // Releases without notifying the listener.
        releaseResources();
    }
}
