/*
 * Implements the overlay's playback controls by acting on two targets at once: the local Player
 * found through the controller's play session, and the remote device through the controller's
 * play, pause and seekTo. Queries read only the local player and fall back to a stopped state or
 * zero when the session has no player. Previous and next go through the ItemActionListener
 * registered for this application's UDN and pass it the controller's renderer callback. Actions
 * swallow local player exceptions, but getPosition and getDuration rethrow them, and
 * PlaybackControlView.updateUi catches them.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.ItemActionListener;
import com.dalrelio.dmc.playback2.PlayerRegistry;
import com.dalrelio.dmc.upnp_renderer.Player;

class MirroredPlaybackControls extends PlaybackControls {
    final RemotePlaybackController controller;

    MirroredPlaybackControls(RemotePlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public boolean canSeek() {
        // Seeking is offered only while a local player exists and reports ready;
        // PlaybackControlView uses this to enable or disable its seek bar.
        final Player player = controller.findRenderer();
        return player != null && player.isReady();
    }

    @Override
    public int getBufferedPercent() {
        final Player player = controller.findRenderer();
        return player == null ? 0 : player.getBufferPercent();
    }

    @Override
    public int getPosition() {
        try {
            final Player player = controller.findRenderer();
            return player == null ? 0 : player.getPosition();
        } catch (Player.PlayerException ignore) {
            // Rethrown unchanged without logging; updateUi in PlaybackControlView turns any
            // exception into zero duration and position, which hides the seek row.
            throw sneakyThrow(ignore);
        } catch (Exception e) {
            // Other failures are logged first and then rethrown as the same object.
            ErrorLogger.logError(e);
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getDuration() {
        try {
            final Player player = controller.findRenderer();
            return player == null ? 0 : player.getDuration();
        } catch (Player.PlayerException ignore) {
            throw sneakyThrow(ignore);
        } catch (Exception e) {
            ErrorLogger.logError(e);
            throw sneakyThrow(e);
        }
    }

    @Override
    public int getPlayState() {
        final Player player = controller.findRenderer();
        return player == null ? Player.STATE_STOPPED : player.getState();
    }

    @Override
    public void pause() {
        try {
            final Player player = controller.findRenderer();
            // A missing or failing local player does not block the remote pause below; the
            // controller is asked to pause in every case.
            if (player != null) {
                player.pause();
            }
        } catch (Player.PlayerException ignore) {
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        // Skipped when the device has no controller.
        controller.pause();
    }

    @Override
    public void play() {
        try {
            final Player player = controller.findRenderer();
            if (player != null) {
                player.play();
            }
        } catch (Player.PlayerException ignore) {
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        // Like pause, the remote play request is sent even when the local player call failed or no
        // player exists.
        controller.play();
    }

    @Override
    public boolean hasPrevious() {
        // Previous and next are offered exactly when an ItemActionListener is registered for this
        // UDN; no check of playlist position is made here.
        final ItemActionListener callbacks = PlayerRegistry.getInstance().getCallbacks(DMCApplication.getInstance().getUdn());
        return callbacks != null;
    }

    @Override
    public void previous() {
        final ItemActionListener callbacks = PlayerRegistry.getInstance().getCallbacks(DMCApplication.getInstance().getUdn());
        if (callbacks != null) {
            try {
                // The controller's renderer callback receives status from the skip;
                // PlayerException is dropped silently, other failures are logged.
                callbacks.previous(controller.rendererCallback);
            } catch (Player.PlayerException ignore) {
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }

    @Override
    public boolean hasNext() {
        final ItemActionListener callbacks = PlayerRegistry.getInstance().getCallbacks(DMCApplication.getInstance().getUdn());
        return callbacks != null;
    }

    @Override
    public void next() {
        final ItemActionListener callbacks = PlayerRegistry.getInstance().getCallbacks(DMCApplication.getInstance().getUdn());
        if (callbacks != null) {
            try {
                callbacks.next(controller.rendererCallback);
            } catch (Player.PlayerException e) {
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }

    @Override
    public void seekTo(int pos) {
        try {
            final Player player = controller.findRenderer();
            if (player != null) {
                player.seekTo(pos);
            }
        } catch (Player.PlayerException ignore) {
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        // pos is in milliseconds here; the controller divides it by 1000 before sending it to the
        // remote device.
        controller.seekTo(pos);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown as is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
