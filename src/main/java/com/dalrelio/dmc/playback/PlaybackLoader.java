package com.dalrelio.dmc.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.session.MediaSession;
import com.dalrelio.dmc.api.Callback;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.EventListener;
import com.dalrelio.dmc.api.Sink;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.api.EventChannel;
import com.dalrelio.dmc.subscription.ContentService;
import com.dalrelio.dmc.subscription.ContentDirectory;
import com.dalrelio.engine.DescribedItem;
import com.dalrelio.engine.Device;
import com.dalrelio.engine.DeviceListener;
import com.dalrelio.engine.EventDispatcher;
import com.dalrelio.engine.Element2;
import com.dalrelio.engine.StreamLookup;

/**
 *
 * PlaybackLoader requests a resource from a device session, loads the matching service entry
 * on the player device and reports the result to its listener.
 *
 */
public class PlaybackLoader implements Sink {

    private final MediaSession session;
    private final String serverUdn;
    private final String objectId;
    private final String rendererUdn;

    private ServiceEntry entry;
    /**
     * Set in start(). When false, the loader completes right after the entry is added, without
     * playing.
     */
    private boolean autoPlay;

    // Subscription to activity data
    private EventChannel browseRequest;

    // --------------------------------------------------------
    // [BEGIN]  Required Objects
    // --------------------------------------------------------

    // Reference to content directory
    DataSource resource;
    // Reference to listener
    EventListener listener;
    // Reference to browse listener
    Callback browseListener = new LoaderListener(this);
    // Reference to device
    private Device player;
    // Reference to device callback
    final DeviceListener playerCallback = new LoaderCallback(this);
    // Reference to device event
    private EventDispatcher playerToken;
    // Reference to UI handler
    final Handler serviceHandler = new ServiceHandler(this);
    // Reference to UI handler
    final Handler finishHandler = new FinishHandler(this);

    // Receives the answer of Play
    private final StatusObserver playListener = new LoaderCloseListener(this);

    // --------------------------------------------------------
    // [END]  Required Objects
    // --------------------------------------------------------

    /**
     * Constructor for PlaybackLoader
     * @param session got from an API controller
     * @param serverUdn UDN of the media server holding the item
     * @param objectId id of the item on that server
     * @param rendererUdn UDN of the renderer to play on
     */
    public PlaybackLoader(MediaSession session, String serverUdn, String objectId, String rendererUdn) {
        Preconditions.checkNotNull(session);
        Preconditions.checkNotNull(serverUdn);
        Preconditions.checkNotNull(objectId);
        Preconditions.checkNotNull(rendererUdn);
        this.session = session;
        this.serverUdn = serverUdn;
        this.objectId = objectId;
        this.rendererUdn = rendererUdn;
    }

    /**
     * Callback when service was loaded
     * @param value service entry with update, or null when loading finished without one
     */
    final void onEntryLoaded(Element2 value) {
        // value comes from ServiceHandler on success, or is null from FinishHandler on failure.
        if ( value != null ) {
            // Load device connection
            Connection connection = this.session.getDevices().openPlayer(this.rendererUdn);
            // Without a renderer connection the loader completes without adding the entry.
            if ( connection == null ) {
                complete();
                return;
            }
            Preconditions.checkTrue(connection instanceof MediaDevice);
            // Add current service entry
            ((MediaDevice)connection).addEntry(value);
            // This entry, bound to rendererUdn, is what complete() reports to the listener through
            // onConnected.
            this.entry = new ServiceEntry(this.session, value, this.rendererUdn);
            // Play the entry when asked to
            playEntry();
        } else {
            complete();
        }
    }

    /**
     * Runs once the browse has delivered a resource. It resolves the renderer and server, checks
     * the resource type, registers the player sink, then asks the renderer to open the item. The
     * answer arrives through LoaderCallback.
     */
    final void startPlayback() {
        ContentService contentItem;
        DescribedItem serviceDirectory;
        try {
            // Load device connection
            Connection connection = this.session.getDevices().openPlayer(this.rendererUdn);
            if ( connection == null ) {
                complete();
                return;
            }
            Preconditions.checkTrue(connection instanceof MediaDevice);
            // player is kept so that release() can remove the sink created below.
            this.player = ((MediaDevice)connection).getSource();
            // Load device current resource
            com.dalrelio.dmc.api.MediaSession session = this.session.getDevices().getSession(this.serverUdn);
            if (session == null) {
                complete();
                return;
            }
            Preconditions.checkTrue(session instanceof ContentService);
            contentItem = (ContentService) session;
            // Validate resource
            Preconditions.checkTrue(this.resource instanceof ContentDirectory);
            StreamLookup value = ((ContentDirectory)this.resource).getService();
            Preconditions.checkTrue(value instanceof DescribedItem);
            serviceDirectory = (DescribedItem) value;
            // Create player event
            this.playerToken = player.createSink(this.playerCallback);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            complete();
            return;
        }
        // Load player entry
        try {
            // Force re creation of all players
            Context context = DMCApplication.getInstance();
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences (context);
            // Read on every load; defaults to true when the preference was never set.
            boolean playbackCreate = pref.getBoolean("dmc_force_create_playback", true);
            // Process current event and load the entry
            this.player.openItem(contentItem.getRawItem(), serviceDirectory, playbackCreate, this.playerToken);
        } catch (Exception ex) {
            // If openItem throws, complete() goes through release(), which removes the sink
            // registered above.
            ErrorLogger.logError(ex);
            complete();
        }
    }

    /**
     * Invoke to begin playback of a service
     */
    private void playEntry() {
        // Without autoPlay the loader finishes here and reports the added entry through
        // onConnected.
        if ( this.autoPlay == false ) {
            complete();
        } else {
            Preconditions.checkNotNull(this.entry);
            // Play the entry
            try {
                // The play answer reaches LoaderCloseListener, which completes the loader.
                this.entry.play("1", this.playListener);
            } catch (Exception ex) {
                ErrorLogger.logError(ex);
                complete();
            }
        }
    }

    /**
     * Start playback
     */
    private void begin() {
        // Only starts the browse; every later step is driven by callbacks.
        browseItem();
    }

    /**
     * Finalize task
     */
    final void complete() {
        // fire listener completed action
        if ( this.listener != null ) {
            // The listener hears one of onConnected or onFailed, chosen by whether an entry is
            // set. release() then clears the listener, so later calls report nothing.
            if (this.entry != null)
                this.listener.onConnected(this.entry.getDeviceReference());
            else
                this.listener.onFailed();
        }
        // Remove all previous data
        release();
    }

    /**
     * Free all internal objects and it self.
     */
    private void release() {
        // Reset resources
        try {
            // The browse request is closed and dropped, so a second release skips it.
            if ( this.browseRequest != null )
                this.browseRequest.close();
            this.browseRequest = null;
            this.resource = null;
            // Process player event
            if ( this.player != null && this.playerToken != null ) {
                // The sink is removed from the player before it is closed; player and playerToken
                // are cleared together.
                this.player.removeSink(this.playerToken);
                this.playerToken.close();
                this.player = null;
                this.playerToken = null;
            }
            // Reset service entry
            this.playListener.release();
            this.entry = null;
            // Reset internal listener
            this.listener = null;
        } catch (Exception ex) {
            // A failure is only logged, and fields after the failing step keep their values.
            ErrorLogger.logError(ex);
        }
    }

    // --------------------------------------------------------
    // [BEGIN] Concrete Sequence
    // --------------------------------------------------------

    /**
     * Browse the item metadata on its server
     */
    private void browseItem() {
        // Load device connection
        com.dalrelio.dmc.api.MediaSession session = this.session.getDevices().getSession(this.serverUdn);
        // An unknown server ends the loader with onFailed before any request is made.
        if (session == null) {
            complete();
            return;
        } else {
            // Validate resource
            this.browseRequest = session.newBrowseRequest();
            // Request the service data
            this.browseRequest.browseMetadata(this.objectId, this.browseListener);
        }
    }

    // --------------------------------------------------------
    // [END] Concrete Sequence
    // --------------------------------------------------------

    // --------------------------------------------------------
    // [BEGIN] Sink Contract
    // --------------------------------------------------------

    @Override
    public void start(EventListener listener, boolean autoPlay) {
        // The listener and autoPlay must be set before begin(), because complete() can run inside
        // begin() when the server is unknown.
        this.listener = listener;
        this.autoPlay = autoPlay;
        begin();
    }

    /**
     * Closing releases without notifying the listener, unlike complete().
     */
    @Override
    public void close() {
        // Release everything and close properly
        release();
    }

    // --------------------------------------------------------
    // [END] Sink Contract
    // --------------------------------------------------------
}
