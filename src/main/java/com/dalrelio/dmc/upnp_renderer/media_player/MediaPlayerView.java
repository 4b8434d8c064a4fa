/*
 * Plays audio and video through an Android MediaPlayer drawn on a SurfaceView and exposes it
 * through the common player controls. A player is built only once the surface exists: setSource
 * stores the URL, and surfaceCreated calls it again if the surface was not ready. Preparation is
 * asynchronous, and the prepared, completion and error callbacks move a private state that
 * getState maps to the shared Player states. checkState guards each MediaPlayer call against
 * states where that call is not allowed. Layout changes post a message to VideoSizeHandler, which
 * rescales the surface.
 */
package com.dalrelio.dmc.upnp_renderer.media_player;

import static com.dalrelio.debug.Preconditions.checkNotNull;
import static com.dalrelio.debug.Preconditions.checkTrue;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalrelio.dmc.upnp_renderer.Player;
import com.dalrelio.dmc.upnp_renderer.common.PlaybackListener;
import com.dalrelio.dmc.upnp_renderer.common.PlayerControls;
import com.dalrelio.debug.ErrorLogger;

import java.io.IOException;

/**
 * Simple fullscreen media player that spawn a standard Android Media Player
 */
public class MediaPlayerView extends FrameLayout
        implements MediaPlayer.OnBufferingUpdateListener,
                   MediaPlayer.OnCompletionListener,
                   MediaPlayer.OnErrorListener,
                   MediaPlayer.OnPreparedListener,
                   SurfaceHolder.Callback, PlayerControls {
    private final SurfaceView surfaceView;
    private final SurfaceHolder surfaceHolder;
    private MediaPlayer mediaPlayer;
    private PlaybackListener listener;
    /**
     * True between surfaceCreated and surfaceDestroyed. setSource builds a player only while it is
     * set.
     */
    private boolean surfaceReady = false;
    /**
     * When true, the video fits entirely inside the view. When false, it covers the view and the
     * surface may extend past the view's bounds. toggleFit switches it.
     */
    private boolean fitInside = true;
    private int bufferPercent = 0;
    private String mediaUrl = null;
    /**
     * Holds one of the private STATE_ constants, not a Player state. getState translates it.
     */
    private int playState = STATE_IDLE;

    private static final int STATE_IDLE      = 0;
    private static final int STATE_STOPPED   = 1;
    private static final int STATE_ERROR     = 2;
    private static final int STATE_PREPARING = 3;
    private static final int STATE_PREPARED  = 4;
    private static final int STATE_READY     = 5;
    private static final int STATE_PLAYING   = 6;
    private static final int STATE_PAUSED    = 7;
    private static final int STATE_COMPLETED = 8; // play completed
    private static final int STATE_STOPPING  = 9;

    /**
     * Set when updateVideoSize changes the surface layout, so that the onLayout this change causes
     * does not post another resize.
     */
    private boolean sizeApplied = false;

    protected final Handler redrawHandler = new VideoSizeHandler(this);

    /**
     * Create a new instance
     * @param context Activity context
     */
    public MediaPlayerView(final Context context) {
        super(context);
        playState = STATE_IDLE;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        // layout parent
        final LinearLayout container = new LinearLayout(context);
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // video view
        surfaceView = new SurfaceView(context);
        container.addView(surfaceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        // Requests a push-buffer surface, which older platform versions needed for video output.
        // Newer versions ignore the setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.setKeepScreenOn(true);
    }

    /**
     * Throws Player.PlayerException when there is no player or the current state is not in
     * allowedStates. For example, pause() while preparing throws, because pause allows only
     * playing and paused.
     */
    private void checkState(final int[] allowedStates) {
        try {
            boolean ok = false;
            if (mediaPlayer == null) {
                throw new Player.PlayerException();
            }
            final int state = getPlayerState();
            for (int i : allowedStates) {
                if (state == i) {
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                throw new Player.PlayerException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * While the state is nominally playing or paused, MediaPlayer.isPlaying decides which of the
     * two is reported. This relies on a player existing in those states.
     */
    private int getPlayerState() {
        if ((playState == STATE_PLAYING) || (playState == STATE_PAUSED)) {
            if (mediaPlayer.isPlaying()) {
                return STATE_PLAYING;
            } else {
                return STATE_PAUSED;
            }
        }
        return playState;
    }

    /**
     * Scales the video by one ratio for both axes: fit uses the smaller of the width and height
     * ratios, fill uses the larger. For example, a 640x480 video in a 1280x720 view gives sx 2 and
     * sy 1.5, so fit produces 960x720 and fill produces 1280x960.
     */
    final void updateVideoSize() {
        if (mediaPlayer == null) {
            return;
        }

        final float videoHeight = mediaPlayer.getVideoHeight();
        final float videoWidth = mediaPlayer.getVideoWidth();
        // Width and height are zero until the player knows them, or when there is no video track,
        // and then the surface is not resized.
        if (videoHeight == 0 || videoWidth == 0) {
            return;
        }

        final float containerWidth = getWidth();
        final float containerHeight = getHeight();
        final float sy = containerHeight / videoHeight;
        final float sx = containerWidth / videoWidth;
        final float ratio;
        if (fitInside) {
            ratio = Math.min(sx, sy);
        } else {
            ratio = Math.max(sx, sy);
        }
        // The int cast truncates, so the surface can be up to a pixel smaller than the exact
        // scaled size.
        final int width = (int)(videoWidth * ratio);
        final int height = (int)(videoHeight * ratio);
        sizeApplied = true;
        surfaceView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    /**
     * Stopped and error are terminal. Once either is reached, no later call, including one from
     * setSource, changes the state.
     */
    private void setPlayState(final int state) {
        switch (playState) {
            case STATE_ERROR:
            case STATE_STOPPED:
                break;
            default:
                playState = state;
                break;
        }
    }

    @Override
    public void seekTo(final int progressMs) {
        // Seeking is allowed only after preparation and before stopping. The position goes to
        // MediaPlayer in milliseconds.
        checkState(new int[] {STATE_READY, STATE_PLAYING, STATE_PAUSED, STATE_COMPLETED});
        mediaPlayer.seekTo(progressMs);
    }

    @Override
    public void setCallback(final PlaybackListener listener) {
        checkNotNull(listener);
        this.listener = listener;
    }

    @Override
    public void setSource(final String mediaUrl) throws IOException {
        this.mediaUrl = mediaUrl;
        checkNotNull(this.mediaUrl);
        // Without a surface only the URL is stored, and surfaceCreated calls this method again
        // with it.
        if (surfaceReady) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this.mediaUrl);
                // Set only after setDataSource succeeds, so a rejected URL leaves the state as it
                // was.
                setPlayState(STATE_PREPARING);
                mediaPlayer.setDisplay(surfaceHolder);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setLooping(false);
                // prepareAsync returns at once, and the state stays prepared until onPrepared
                // later moves it to ready.
                mediaPlayer.prepareAsync();
                setPlayState(STATE_PREPARED);
            } catch (final Exception e) {
                ErrorLogger.logError(e);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                throw e;
            }
        }
    }

    @Override
    public void toggleFit() {
        fitInside = !fitInside;
        // Rescales at once. With no player or an unknown video size, only the flag changes.
        updateVideoSize();
    }

    @Override
    public int getBufferPercent() {
        // Reports 0 without a player, otherwise the last percentage received in onBufferingUpdate.
        if (mediaPlayer == null) {
            return 0;
        }
        return bufferPercent;
    }

    @Override
    public int getPosition() {
        // Idle, preparing and stopping are accepted so the position can be polled during
        // transitions. Prepared, error and stopped throw.
        checkState(new int[] {STATE_IDLE, STATE_PREPARING, STATE_READY, STATE_PLAYING, STATE_PAUSED, STATE_COMPLETED, STATE_STOPPING});
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        // The duration needs a prepared player, so idle, preparing and prepared throw here.
        checkState(new int[] {STATE_READY, STATE_PLAYING, STATE_PAUSED, STATE_COMPLETED, STATE_STOPPING});
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean canPause() {
        // Pausing and seeking are offered whenever a player exists, although pause and seekTo
        // still check the state.
        return mediaPlayer != null;
    }

    @Override
    public boolean canSeek() {
        return mediaPlayer != null;
    }

    @Override
    public void pause() {
        checkState(new int[] {STATE_PLAYING, STATE_PAUSED});
        mediaPlayer.pause();
        setPlayState(STATE_PAUSED);
    }

    @Override
    public void start() {
        // Completed is allowed so that playback can start again after it reaches the end.
        checkState(new int[] {STATE_READY, STATE_PLAYING, STATE_PAUSED, STATE_COMPLETED});
        mediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    @Override
    public int getState() {
        // Every state before playback counts as transitioning. Completed, stopping and stopped all
        // count as stopped.
        switch (getPlayerState()) {
            case STATE_ERROR:
                return Player.STATE_ERROR;
            case STATE_PLAYING:
                return Player.STATE_PLAYING;
            case STATE_PAUSED:
                return Player.STATE_PAUSED;
            case STATE_IDLE:
            case STATE_PREPARING:
            case STATE_PREPARED:
            case STATE_READY:
                return Player.STATE_TRANSITIONING;
            default:
                return Player.STATE_STOPPED;
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // stop is skipped while preparation may still be running, because MediaPlayer does not
            // accept stop in that state.
            if (playState != STATE_PREPARING && playState != STATE_PREPARED) {
                mediaPlayer.stop();
            }
            // Stopping is recorded before release and stopped after it. Because stopped is
            // terminal, the view then takes no further state changes.
            setPlayState(STATE_STOPPING);
            mediaPlayer.release();
            setPlayState(STATE_STOPPED);
            mediaPlayer = null;
            // Clearing the URL keeps a later surfaceCreated from reloading the released source.
            mediaUrl = null;
        }
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer arg0, final int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onCompletion(final MediaPlayer mediaplayer) {
        // Completion keeps the player, so start can restart it and the position and duration stay
        // readable.
        setPlayState(STATE_COMPLETED);
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(final MediaPlayer mediaplayer, final int what, final int extra) {
        // Error is terminal. For the three listed codes the listener decides the return value, and
        // without a listener false is returned, which makes MediaPlayer also call onCompletion.
        // Other codes return true, marking the error as handled.
        setPlayState(STATE_ERROR);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                return listener != null ? listener.onError() : false;

            default:
                return true;
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // Skips the layout pass caused by updateVideoSize itself. Without this, each resize would
        // trigger another.
        if (sizeApplied) {
            sizeApplied = false;
            return;
        }

        if (mediaPlayer != null) {
            // Posting makes the resize run from the message queue after this layout pass, not
            // inside it.
            redrawHandler.sendMessage(redrawHandler.obtainMessage());
        }
    }

    @Override
    public void onPrepared(final MediaPlayer mediaplayer) {
        // After an error, the state and size are left alone, but the listener is still told that
        // preparation ended.
        if (playState != STATE_ERROR) {
            setPlayState(STATE_READY);
            updateVideoSize();
        }
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder surfaceholder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder surfaceholder) {
        // surfaceCreated must not arrive twice without a surfaceDestroyed in between.
        checkTrue(!surfaceReady);
        surfaceReady = true;
        try {
            // Replays a source that was requested before the surface existed. Because no caller is
            // waiting for the exception, a failure is reported to the listener instead.
            if (mediaUrl != null) {
                setSource(mediaUrl);
            }
        } catch (final Exception e) {
            ErrorLogger.logError(e);
            if (listener != null) {
                listener.onError();
            }
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder surfaceholder) {
        // An existing player is not released here. Only new setSource calls wait for the next
        // surface.
        surfaceReady = false;
    }

    // rethrows the player exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked, so the Throwable passes through unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
