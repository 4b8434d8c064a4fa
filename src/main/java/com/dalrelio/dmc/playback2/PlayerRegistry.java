package com.dalrelio.dmc.playback2;

import android.os.Handler;
import android.os.Message;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.ItemActionListener;

import java.util.HashMap;
import java.util.HashSet;

/**
 * This class is used to register media players and then retrieve the
 * associated play session via the device UDN.
 */

public class PlayerRegistry {

    /**
     * Maps a udn to its single registered controller.
     */
    private final HashMap sessions;

    final HashSet observers;

    /**
     * Udns with a change notice already queued, so several changes before delivery produce one
     * notice.
     */
    final HashSet pending;

    private final Handler handler;

    /**
     * Created on first use; getInstance has no locking.
     */
    private static PlayerRegistry instance = null;

    private PlayerRegistry() {
        this.sessions = new HashMap();
        this.observers = new HashSet();
        this.pending = new HashSet();
        this.handler = new RemovalHandler(this);
    }

    /**
     * The constructor is private, so registrars come only from this registry.
     */
    class Registrar {

        private Registrar() {
        }

        /**
         * Registers a playback controller instance for a device.
         * Multiple calls with the same instance are harmless.
         * A different instance for the same UDN releases and replaces the older one.
         * @param udn the device UDN for the renderer
         * @param controller the playback controller
         */
        public void register(String udn, PlaybackController controller) {
            Preconditions.checkNotNull(udn);
            Preconditions.checkNotNull(controller);
            PlaybackController current = (PlaybackController) sessions.get(udn);
            if (current != controller) {
                if (current != null) {
                    // release() unregisters the old controller through its own registrar, so its
                    // entry is removed and a notice queued before the put below.
                    current.release();
                    sessions.remove(udn);
                    schedule(udn);
                }
                sessions.put(udn, controller);
                // Observers get one notice per udn, however many changes happen before the handler
                // runs.
                schedule(udn);
            }
        }

        /**
         * Unregisters the playback controller for the specified device and schedules
         * a notification for the observers.
         * @param udn the UDN of the renderer to unregister
         * @param controller the registered controller instance
         */
        public void unregister(String udn, PlaybackController controller) {
            Preconditions.checkNotNull(udn);
            Preconditions.checkNotNull(controller);
            PlaybackController entry = (PlaybackController) sessions.get(udn);
            if (entry == controller) {
                sessions.remove(udn);
                schedule(udn);
            } else {
                // Unregistering a controller that is not the current one for the udn fails the
                // check; this includes releasing a controller twice.
                Preconditions.checkTrue(false);
            }
        }
    }

    /**
     * Posts at most one pending notice per udn; RemovalHandler removes the udn from pending when
     * it delivers the notice.
     */
    private void schedule(String udn) {
        if (pending.contains(udn) == false) {
            Message message = handler.obtainMessage();
            message.obj = udn;
            handler.sendMessage(message);
            pending.add(udn);
        }
    }

    public static PlayerRegistry getInstance() {
        if (instance == null) {
            instance = new PlayerRegistry();
        }
        return instance;
    }

    /**
     * This method can be used to get the device controller for a specific media renderer.
     * If the specified device is not registered, null is returned.
     * @param udn renderer device UDN
     * @return a device controller implementation (null if not available)
     */
    public PlaybackController get(String udn) {
        PlaybackController controller = null;
        if (udn != null) {
            controller = (PlaybackController) sessions.get(udn);
        }
        return controller;
    }

    /**
     * The new controller registers itself in its constructor and releases any earlier controller
     * for the same udn.
     */
    public PlaybackController create(Playlist playlist, String itemId, String udn) {
        return new PlaybackController(new Registrar(), playlist, itemId, udn);
    }

    /**
     * This method can be used to register an observer for renderer registration changes.
     * @param observer the observer to register
     */
    public void addObserver(RegistryObserver observer) {
        observers.add(observer);
    }

    /**
     * Null when the udn is null or unregistered, or when its controller was released.
     */
    public ItemActionListener getCallbacks(String rendererUdn) {
        ItemActionListener callbacks = null;
        if (rendererUdn != null) {
            PlaybackController controller = get(rendererUdn);
            if (controller != null) {
                callbacks = controller.getCallbacks();
            }
        }
        return callbacks;
    }

    /**
     * This method can be used to remove a previously installed observer.
     * @param observer the observer to remove
     */
    public void removeObserver(RegistryObserver observer) {
        observers.remove(observer);
    }

}
