/*
 * Drives playback of a playlist on one renderer, identified by udn. The constructor registers the
 * controller and starts a tick loop in which PlaybackHandler calls onTick every TICK_MS. onTick
 * compares the renderer's transport state, status and URI, mirrored by RendererSession, with the
 * current slot, moving to the next item on an error or stop and stopping on a timeout. play opens
 * a session for the slot's item and leaves pendingRequest for PlaybackListener to answer once the
 * session connects or fails. stop releases the controller for good, ending the loop and removing
 * its registry entry.
 */
package com.dalrelio.dmc.playback2;

import android.os.Handler;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.ErrorCodes;
import com.dalrelio.dmc.api.EventListener;
import com.dalrelio.dmc.api.Notifier;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.dmc.api.Sink;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.common.ItemActionListener;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;

import java.util.Iterator;
import java.util.Map;

/**
 * This class controls the playback session for a single renderer (UPnP device).
 *
 * A controller session can be in one of three states: idle, busy or waiting.
 * A timer is used to refresh the playback status in fixed intervals.
 * The transport state and status are monitored and controller states synced.
 */

public class PlaybackController {

    /**
     * Child name under which the item metadata lists its resource URIs; isReady matches these
     * against the renderer's current URI.
     */
    private static final String RESOURCE_PROPERTY = "res";
    /**
     * Ticked milliseconds a busy state may last without the renderer playing the item before the
     * controller stops.
     */
    private static final int TIMEOUT_MS = 6000;


    /**
     * Current playlist position. itemId is authoritative and index may be stale or -1, so
     * syncIndex re-finds it; metadata is filled by PlaybackListener.onDataChanged.
     */
    static class Slot {

        int index = -1;
        String itemId = null;
        DataSource metadata = null;
    }

    /* Inner state */
    final PlaybackState state = new PlaybackState();
    /* Current media slot */
    Slot slot = new Slot();
    /* Events from the current play request */
    final EventListener playerListener = new PlaybackListener(this);
    /* Currently outstanding request to play an item */
    StatusObserver pendingRequest;
    /* Handle of the current play request */
    Sink playCall;
    private final String udn;
    private final Playlist playlist;
    private final PlayerRegistry.Registrar registry;
    /* Last-known renderer session info. */
    private final RendererSession rendererSession;
    /* Receiver of control commands */
    private ItemActionListener callbacks = new ControlCallbacks(this);
    /**
     * Cleared by release; PlaybackHandler and scheduleTick check it, so the tick loop ends.
     */
    boolean running = true;
    private final Handler handler = new PlaybackHandler(this);

    public PlaybackController(PlayerRegistry.Registrar registry, Playlist playlist, String itemId, String udn) {
        Preconditions.checkNotNull(registry);
        Preconditions.checkNotNull(playlist);
        Preconditions.checkNotNull(itemId);
        Preconditions.checkNotNull(udn);
        this.registry = registry;
        this.playlist = playlist;
        this.udn = udn;
        slot.itemId = itemId;
        // Registering first releases any older controller for the same udn before this one starts.
        this.registry.register(udn, this);
        // This runs before rendererSession is assigned, which works because an idle-to-idle change
        // touches no session.
        setState(PlaybackState.STATE_IDLE);
        rendererSession = new RendererSession(udn);
        scheduleTick();
    }

    /**
     * A null notifier comes from a null observer, and then there is no reply to post.
     */
    final void complete(Notifier notifier, long code) {
        if (notifier != null) {
            notifier.post(code, null);
        }
    }

    private PlayerControl getResource() {
        PlayerControl resource = null;
        Device item = findDeviceItem();
        if (item != null) {
            resource = item.getController();
        }
        return resource;
    }

    /**
     * Side effect: when the provider has no player for udn, the whole controller is stopped and
     * released.
     */
    private Connection findMediaEntry() {
        Connection entry = DMCApplication.getInstance().getDmcDevice().getProvider().openPlayer(udn);
        if (entry == null) {
            stop();
        }
        return entry;
    }

    /**
     * Moves back one item, wrapping from the first to the last; for example, with 5 items index 0
     * becomes 4. When syncIndex leaves index at -1 (empty list or no item), nothing changes.
     */
    final void previous() {
        syncIndex();
        if (slot.index >= 0) {
            if (slot.index <= 0) {
                /* Go to the last item */
                slot.index = playlist.getCount() - 1;
            } else {
                slot.index--;
            }
            slot.itemId = playlist.getItem(slot.index).id();
        }
        /* Otherwise, silently do nothing */
    }

    /**
     * Makes slot.index point at slot.itemId. If the index is out of range or names another id, the
     * list is searched, and if the id is gone the slot falls back to the first item. For example,
     * itemId at position 3 with a stale index of 2 sets index to 3.
     */
    private void syncIndex() {
        int count = playlist.getCount();
        if (count <= 0 || slot.itemId == null) {
            /* Empty playlist or no item: reset the slot */
            slot = new Slot();
            return;
        }
        boolean valid = (slot.index >= 0 && slot.index < count);
        if (valid == false || false == playlist.getItem(slot.index).id().equals(slot.itemId)) {
            for (int index = 0; index < count; index++) {
                if (playlist.getItem(index).id().equals(slot.itemId)) {
                    slot.index = index;
                    return;
                }
            }
            slot.index = 0;
            slot.itemId = playlist.getItem(slot.index).id();
        }
    }

    /**
     * Runs once per tick after state.tick(), so elapsed counts ticked ms since the last setState;
     * idle does nothing.
     */
    final void onTick() {
        switch (state.getState()) {
            case PlaybackState.STATE_BUSY:
                // Busy is entered only by PlaybackListener.onConnected, and only while metadata
                // was set.
                Preconditions.checkNotNull(slot.metadata);
                // Once the renderer plays this item, switch to waiting. An error status skips to
                // the next item. With 400 ms ticks, the timeout first fires at 6400 ms, on the
                // 16th tick.
                if (isReady()) {
                    setState(PlaybackState.STATE_WAITING);
                } else {
                    String status = rendererSession.getTransportStatus();
                    if (status != null && status.equalsIgnoreCase("ERROR_OCCURRED")) {
                        try {
                            callbacks.next(null);
                        } catch (Exception e) {
                            ErrorLogger.logError(e);
                        }
                    } else if (state.getElapsed() > TIMEOUT_MS) {
                        stop();
                    }
                }
                break;
            case PlaybackState.STATE_WAITING:
                // Checks begin on the third tick, at 1200 ms. A STOPPED state or error status
                // means the item ended or failed, so the next one plays; if the renderer no longer
                // plays this item's URI, the controller stops.
                if (state.getElapsed() >= 1000) {
                    // This local state shadows the field until the end of the block.
                    String state = rendererSession.getTransportState();
                    String status = rendererSession.getTransportStatus();
                    if ((state != null && state.equalsIgnoreCase("STOPPED"))
                            || (status != null && status.equalsIgnoreCase("ERROR_OCCURRED"))) {
                        try {
                            callbacks.next(null);
                        } catch (Exception e) {
                            ErrorLogger.logError(e);
                        }
                    } else if (!isReady()) {
                        stop();
                    }
                }
                break;
        }
    }

    /**
     * True only when metadata is known, the renderer reports both state and status, its current
     * URI equals one of the item's res values, the state is PLAYING or PAUSED_PLAYBACK and the
     * status is OK, with case ignored.
     */
    private boolean isReady() {
        boolean result = false;
        if (slot.metadata != null) {
            String state = rendererSession.getTransportState();
            String status = rendererSession.getTransportStatus();
            if (state != null && status != null) {
                String uri = rendererSession.getCurrentUri();
                if (uri != null) {
                    for (int index = 0, count = slot.metadata.countChildren(RESOURCE_PROPERTY); index < count; index++) {
                        Resolver node = slot.metadata.getNodeAt(RESOURCE_PROPERTY, index);
                        String path = node.getValue();
                        if (path != null && path.equals(uri)
                                && (state.equalsIgnoreCase("PLAYING") || state.equalsIgnoreCase("PAUSED_PLAYBACK"))
                                && status.equalsIgnoreCase("OK")) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Posts one empty delayed message; each handled message schedules the next, and the loop ends
     * once running is false.
     */
    final void scheduleTick() {
        if (running) {
            handler.sendMessageDelayed(handler.obtainMessage(), PlaybackState.TICK_MS);
        }
    }

    /**
     * Returns the renderer's PlayerControl or throws a plain checked Exception undeclared through
     * sneakyThrow, so callers catching Exception still see it. The lookup may itself release the
     * controller when no player exists.
     */
    final PlayerControl requireResource() {
        try {
            PlayerControl resource = getResource();
            if (resource == null) {
                throw new Exception();
            }
            return resource;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Advances one item without wrapping and returns true. It returns false at the last item or
     * with an empty slot; for example, 3 items at index 2 give false.
     */
    final boolean next() {
        boolean result = false;
        syncIndex();
        if (slot.index >= 0 && slot.index < playlist.getCount() - 1) {
            slot.index++;
            slot.itemId = playlist.getItem(slot.index).id();
            result = true;
        }
        return result;
    }

    /**
     * Plays a media item via the current MediaRenderer.
     * @param reply the observer to answer
     */
    final void play(StatusObserver reply) {
        // Starting an item returns to idle first, which detaches the renderer session and resets
        // elapsed.
        setState(PlaybackState.STATE_IDLE);
        /* If the list is empty, answer the reply with 501 */
        syncIndex();
        // -1 here means an empty playlist or no current item.
        if (slot.index < 0) {
            complete(toReply(reply), ErrorCodes.ERROR_501);
        } else {
            /* Playback can start */
            Connection entry = DMCApplication.getInstance().getDmcDevice().getProvider().openPlayer(udn);
            if (entry == null) {
                complete(toReply(reply), ErrorCodes.ERROR_501);
            } else {
                Playlist.Item item = playlist.getItem(slot.index);

                String currentUdn = DMCApplication.getInstance().getUdn();
                // When the renderer is this device itself, the item's object id is passed to
                // PlaybackSession.setOwnRequestId.
                if (udn != null && currentUdn != null && udn.equals(currentUdn)) {
                    PlaybackSession.setOwnRequestId(item.getObjectId());
                }

                // The session reports through playerListener, which answers pendingRequest on
                // connect or failure.
                playCall = entry.openSession(item.getServerUdn(), item.getObjectId());
                playCall.start(playerListener, false);
                /* The status observer is kept for later */
                pendingRequest = reply;
            }
        }
    }

    final Notifier toReply(StatusObserver observer) {
        Notifier notifier = null;
        if (observer != null) {
            notifier = observer.createNotifier();
        }
        return notifier;
    }

    /**
     * Attaches the renderer session when leaving idle and detaches it when entering idle, so
     * transport values are mirrored only while busy or waiting. Changes between busy and waiting
     * keep the listeners, and every call resets elapsed, even to the same state.
     */
    final void setState(int nstate) {
        boolean oldidle = state.getState() == PlaybackState.STATE_IDLE;
        boolean newidle = nstate == PlaybackState.STATE_IDLE;

        if (!oldidle && newidle) {
            rendererSession.detach();
        }
        if (oldidle && !newidle) {
            rendererSession.attach();
        }
        state.setState(nstate);
    }

    /**
     * Returns the device only when the player connection references exactly one; zero or several
     * give null. A missing connection releases the controller through findMediaEntry.
     */
    public Device findDeviceItem() {
        Device item = null;
        Connection entry = findMediaEntry();
        if (entry != null) {
            Map references = entry.getItemReferences();
            if (references.size() == 1) {
                Iterator iterator = references.entrySet().iterator();
                Map.Entry reference = (Map.Entry) iterator.next();
                item = (Device) reference.getValue();
            }
        }
        return item;
    }

    /**
     * This function stops the playback session for the controller. Once stopped the
     * controller is inactive.
     */
    public void stop() {
        release();
    }

    public ItemActionListener getCallbacks() {
        return callbacks;
    }

    /**
     * Ends the tick loop, makes getCallbacks return null, drops the renderer session's listeners
     * and values, and removes this controller from the registry, where it must be the one
     * registered for udn or unregister fails its precondition.
     */
    public void release() {
        running = false;
        callbacks = null;
        rendererSession.reset();
        registry.unregister(udn, this);
    }

    /* Rethrows any throwable without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original throwable propagates unchanged.
        throw (T) thrown;
    }
}
