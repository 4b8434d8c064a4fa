/*
 * Starts and drives playback of one data source on a remote device named by its UDN, while a local
 * Player from the same play session keeps running. The constructor shows a progress dialog and
 * opens the connection. LoadCallback later stores the device and starts position syncing, which
 * PositionHandler and PositionCallback retry until the dialog is closed. play, pause and seekTo
 * forward user actions from MirroredPlaybackControls to the device's controller. release tears
 * down the subscription and every status observer.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Device;
import com.dalrelio.dmc.api.EventListener;
import com.dalrelio.dmc.api.PlayerControl;
import com.dalrelio.dmc.api.Sink;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.upnp_renderer.Player;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;

public class RemotePlaybackController {
    private final long playSessionId;
    /**
     * Set by LoadCallback.onConnected; play, pause, seekTo and updatePosition dereference it, so
     * they expect the connection to have completed.
     */
    Device remoteDevice;
    final Context context;
    final PlayerOverlayView overlayHost;
    private ProgressDialog progressDialog;
    /**
     * Delay in milliseconds before each position-sync attempt, both the first after connecting and
     * each retry.
     */
    static final int retryDelayMs = 400;
    final EventListener loadCallback = new LoadCallback(this);
    final Handler positionHandler = new PositionHandler(this);
    private Sink subscription;
    /**
     * Counts nonzero sync results; PositionCallback stops retrying once it reaches 6.
     */
    int retryCount = 0;
    private final StatusObserver positionListener = new PositionCallback(this);
    private final StatusObserver seekCallback = new SeekCallback(this);
    private final StatusObserver playCallback = new PlayCallback(this);
    private final StatusObserver pauseCallback = new PauseCallback(this);
    final PlaybackControls controls = new MirroredPlaybackControls(this);
    public final StatusObserver rendererCallback = new RendererCallback(this);

    public RemotePlaybackController(Context context, String udn, DataSource dataSource, PlayerOverlayView overlayView, long playSessionId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(udn);
        Preconditions.checkNotNull(dataSource);
        Preconditions.checkNotNull(overlayView);

        this.context = context;
        this.playSessionId = playSessionId;
        this.overlayHost = overlayView;

        // The dialog must exist before connect, because a failing connect closes it through
        // hideProgress.
        showProgress("Initializing remote playback ...");
        connect(udn, dataSource);
    }

    final void seekTo(int pos) {
        // When the device offers no controller, the seek is dropped without error.
        final PlayerControl control = remoteDevice.getController();
        if (control == null) return;

        try {
            // Converts milliseconds to seconds for the device: 90500 ms becomes 90.5.
            control.seek(pos / 1000.0f, seekCallback);
        } catch (Player.PlayerException ignore) {
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    private void connect(String udn, DataSource item) {
        try {
            final Connection conn = DMCApplication.getInstance().getDmcDevice().getProvider().openPlayer(udn);
            // A null connection is turned into an exception so it takes the same cleanup path as
            // every other failure.
            if (conn == null) throw new Exception();
            this.subscription = conn.openFor(item);
            // loadCallback receives onConnected or onFailed for this start.
            this.subscription.start(loadCallback, true);
        } catch (Throwable thrown) {
            hideProgress();
            throw sneakyThrow(thrown);
        }
    }

    final void play() {
        final PlayerControl control = remoteDevice.getController();
        if (control == null) return;

        try {
            control.play("1", playCallback);
        } catch (Player.PlayerException ignore) {
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    private void showProgress(String s) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(s);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    final Player findRenderer() {
        // Looks up the local player by the session id given at construction; returns null once
        // that session no longer exists.
        final PlaybackSession session = PlaybackManager.getInstance().getSession(playSessionId);
        if (session == null) return null;
        return session.getPlayer();
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field turns later calls into no-ops, since LoadCallback,
            // PositionCallback, updatePosition and release can each close the dialog.
            progressDialog = null;
        }
    }

    final void pause() {
        final PlayerControl control = remoteDevice.getController();
        if (control == null) return;

        try {
            control.pause(pauseCallback);
        } catch (Player.PlayerException ignore) {
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    final void updatePosition() {
        final PlayerControl control = remoteDevice.getController();
        if (control == null) return;
        try {
            final Player renderer = findRenderer();
            // Sends the local position in seconds plus 0.8: a local position of 12000 ms asks the
            // device to seek to 12.8, and with no local player it asks for 0.8.
            final float pos = renderer == null ? 0.0f : renderer.getPosition() / 1000.0f;
            control.seek(0.8f + pos, positionListener);
        } catch (Player.PlayerException e) {
            hideProgress();
        } catch (Exception e) {
            ErrorLogger.logError(e);
            hideProgress();
        }
    }

    public void release() {
        hideProgress();
        // The subscription is closed and cleared only once, even if release is called again.
        if (subscription != null) {
            subscription.close();
            subscription = null;
        }
        positionListener.release();
        seekCallback.release();
        playCallback.release();
        pauseCallback.release();
        rendererCallback.release();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown as is;
        // the RuntimeException return type only lets callers write throw sneakyThrow(thrown).
        throw (T) thrown;
    }
}
