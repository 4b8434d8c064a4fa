package com.dalrelio.dmc.upnp_renderer.images_player;

import static com.dalrelio.debug.Preconditions.checkNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrelio.dmc.upnp_renderer.Player;
import com.dalrelio.dmc.upnp_renderer.common.PlaybackListener;
import com.dalrelio.dmc.upnp_renderer.common.PlayerControls;
import com.dalrelio.imagecache.BitmapUtils;
import com.dalrelio.imagecache.ImageLoader;
import com.dalrelio.debug.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;

/**
 * Simple fullscreen image viewer that simulates a fixed-length playback
 */
public class ImagePlayerView extends FrameLayout implements PlayerControls {
    /**
     * Each timer tick adds this many milliseconds. With MAX_PROGRESS at 10000, a playing image
     * completes after 20 ticks, about ten seconds.
     */
    static final int PROGRESS_STEP_MS = 500;
    /**
     * Simulated duration in milliseconds. It is returned by getDuration and is the upper bound for
     * seekTo and for completion.
     */
    static final int MAX_PROGRESS = 10000;

    private final LinearLayout container;
    private final ImageView imageView;
    /**
     * The bitmap on screen. This view owns it and recycles it when it is replaced or on release.
     */
    private Bitmap currentBitmap;
    PlaybackListener listener;
    private String mediaUrl = null;
    /**
     * Holds a Player.STATE_ value. Once it reaches STATE_ERROR, setPlayState never changes it
     * again.
     */
    int playState = Player.STATE_STOPPED;

    int progress = 0;
    /**
     * Cleared on completion or release, which stops the timer from rescheduling itself. Nothing in
     * this class sets it back to true.
     */
    boolean progressRunning = true;

    /**
     * The handlers use the no-argument Handler constructor, so they deliver on the looper of the
     * thread that constructs this view.
     */
    private final Handler progressHandler = new ProgressTimerHandler(this);
    private final ImageLoader.Callback imageLoadCallback = new ImageLoadCallback(this);
    private final Handler bitmapHandler = new BitmapResultHandler(this);

    /**
     * Create a new instance
     * @param context Activity context
     */
    public ImagePlayerView(final Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        // layout parent
        container = new LinearLayout(context);
        addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // image view
        imageView = new ImageView(context);
        // Lets the image view size itself to the bitmap's aspect ratio inside the centred
        // container.
        imageView.setAdjustViewBounds(true);
        container.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // activate progress updater
        startProgressTimer();
    }

    /**
     * Clears the image view before recycling the old bitmap, so the view is never left drawing a
     * recycled bitmap. Passing null just empties the view.
     */
    private void setBitmap(final Bitmap bitmap) {
        if (currentBitmap != null) {
            imageView.setImageBitmap(null);
            currentBitmap.recycle();
        }
        currentBitmap = bitmap;
        imageView.setImageBitmap(currentBitmap);
    }

    /**
     * Both outcomes end with onPrepared, so the listener learns that preparation finished even
     * after a failure. On failure, onError is sent first and the state is pinned to error.
     */
    final void onBitmapLoaded(final Bitmap bitmap) {
        if (bitmap != null) {
            // source loaded!
            setBitmap(bitmap);
            if (listener != null) {
                listener.onPrepared();
            }
        } else {
            setPlayState(Player.STATE_ERROR);
            if (listener != null) {
                listener.onError();
                listener.onPrepared();
            }
        }
    }

    /**
     * Posts one delayed tick. ProgressTimerHandler calls this again after each tick, which forms a
     * loop that ends once progressRunning is false.
     */
    final void startProgressTimer() {
        if (progressRunning) {
            progressHandler.sendMessageDelayed(progressHandler.obtainMessage(), PROGRESS_STEP_MS);
        }
    }

    final void setPlayState(final int state) {
        // the error state is kept once reached
        if (playState != Player.STATE_ERROR) {
            playState = state;
        }
    }

    @Override
    public void seekTo(final int progressMs) {
        // Zero or negative positions clamp to 0. Values above MAX_PROGRESS are ignored, so
        // seekTo(12000) leaves the current progress unchanged.
        if (progressMs <= 0) {
            progress = 0;
        } else if (progressMs <= MAX_PROGRESS) {
            this.progress = progressMs;
        }
    }

    @Override
    public void setCallback(final PlaybackListener listener) {
        checkNotNull(listener);
        this.listener = listener;
    }

    @Override
    public void setSource(final String mediaUrl) {
        // The state becomes transitioning before loading, unless an earlier error has pinned it to
        // error.
        setPlayState(Player.STATE_TRANSITIONING);
        this.mediaUrl = mediaUrl;
        try {
            checkNotNull(this.mediaUrl);
            if (this.mediaUrl != null) {
                if (this.mediaUrl.startsWith("http://")) {
                    // web load through the image loader
                    ImageLoader.getInstance().load(this.mediaUrl, 0, null, imageLoadCallback, null);
                } else if (this.mediaUrl.startsWith("/")) {
                    // load from disk
                    final File file = new File(this.mediaUrl);
                    // The file is opened twice, once to compute the sample size and once to decode
                    // with it. try-with-resources closes each stream.
                    final int sampleSize;
                    try (FileInputStream in = new FileInputStream(file)) {
                        sampleSize = BitmapUtils.calculateSampleSize(in, 0);
                    }
                    // A sample size below 1 is treated as an unreadable image.
                    if (sampleSize < 1) {
                        throw new Exception();
                    }

                    final Bitmap bitmap;
                    try (FileInputStream in = new FileInputStream(file)) {
                        bitmap = BitmapUtils.decodeSampled(in, sampleSize);
                    }
                    // The bitmap is posted rather than passed directly, so onBitmapLoaded runs
                    // from bitmapHandler's queue and not inside setSource. A null decode result
                    // takes the error path there.
                    final Message message = bitmapHandler.obtainMessage();
                    message.obj = bitmap;
                    bitmapHandler.sendMessage(message);
                } else {
                    throw new Exception();
                }
            }
        } catch (Exception e) {
            // Every failure, such as an unknown URL form or an I/O error, is logged as a warning
            // and posted as a null bitmap, which drives the error path in onBitmapLoaded.
            ErrorLogger.logWarning(e);
            final Message message = bitmapHandler.obtainMessage();
            message.obj = null;
            bitmapHandler.sendMessage(message);
        }


    }

    @Override
    public void toggleFit() {
        // not supported
    }

    @Override
    public int getBufferPercent() {
        // No streaming takes place, so buffering is always reported as complete.
        return 100;
    }

    @Override
    public int getPosition() {
        return progress;
    }

    @Override
    public int getDuration() {
        return MAX_PROGRESS;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public void pause() {
        setPlayState(Player.STATE_PAUSED);
    }

    @Override
    public void start() {
        // start and pause only change the state. The timer keeps ticking and advances progress
        // only while the state is playing.
        setPlayState(Player.STATE_PLAYING);
    }

    @Override
    public int getState() {
        return playState;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void release() {
        // Stops the timer, reports the position as the end and frees the bitmap. A state pinned to
        // error stays error.
        progressRunning = false;
        setPlayState(Player.STATE_STOPPED);
        progress = MAX_PROGRESS;
        setBitmap(null);
    }
}
