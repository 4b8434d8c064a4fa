/*
 * Builds a bottom-anchored panel with previous, play/pause and next buttons above a row of
 * position text, seek bar and duration text. The panel stays in step with a PlaybackControls
 * source through updateUi, which setControls, show, togglePlay and construction call. scheduleTick
 * posts a message to the tick handler one second ahead, and only while updating is true. With no
 * controls attached, the buttons are disabled and the time row is hidden. detach clears the
 * controls and stops further ticks from being scheduled.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.upnp_renderer.Player;

public class PlaybackControlView extends LinearLayout {
    /**
     * Button size in dp; the constructor converts it to pixels with CommonUtils.dpToPx.
     */
    static final int buttonWidth = 68;
    static final int buttonHeight = 44;

    private static final int updateIntervalMs = 1000;

    PlaybackControls controls;
    /**
     * Cleared by detach; while false, scheduleTick posts nothing.
     */
    boolean updating = true;

    private ImageButton prevButton;
    private ImageButton playButton;
    private ImageButton nextButton;
    TextView positionText;
    SeekBar seekBar;
    private TextView durationText;
    /**
     * Last play state drawn on the play button, so the image is swapped only when the state
     * actually changes.
     */
    private boolean playing = false;
    /**
     * While true, updateUi leaves the position text and seek progress untouched so refreshes do
     * not overwrite the user's drag; this class never writes it.
     */
    boolean userSeeking = false;
    int lastSeek = 0;

    public PlaybackControlView(Context context) {
        super(context);
        // Starts GONE, so the panel is invisible until show is called.
        hide();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // These layout params assume a FrameLayout parent: full width, wrapped height, pinned to
        // the bottom centre with 6 dp margins on every side.
        final FrameLayout.LayoutParams vfl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
        );
        final int m = CommonUtils.dpToPx(6);
        vfl.setMargins(m, m, m, m);

        this.setLayoutParams(vfl);
        this.setBackgroundResource(R.drawable.back1_cell_single);

        final int buttonWidth1 = CommonUtils.dpToPx(buttonWidth);
        final int buttonHeight1 = CommonUtils.dpToPx(buttonHeight);

        final LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER);
        // The button row wraps its content, so the outer panel's CENTER gravity centres the three
        // buttons horizontally.
        this.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final int bp = CommonUtils.dpToPx(10);
        buttonRow.setPadding(bp, bp, bp, bp);

        final int marginsHz = CommonUtils.dpToPx(4);

        prevButton = new ImageButton(context);
        prevButton.setBackgroundResource(R.drawable.button_custom_style_1);
        prevButton.setImageResource(R.drawable.raw_playback_btn_prev);
        prevButton.setOnClickListener(new PreviousClickListener(this));
        LinearLayout.LayoutParams prevParams = new LinearLayout.LayoutParams(buttonWidth1, buttonHeight1);
        prevParams.leftMargin = marginsHz;
        prevParams.rightMargin = marginsHz;
        buttonRow.addView(prevButton, prevParams);

        playButton = new ImageButton(context);
        playButton.setBackgroundResource(R.drawable.button_custom_style_1);
        playButton.setImageResource(R.drawable.raw_playback_btn_play);
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        LinearLayout.LayoutParams playParams = new LinearLayout.LayoutParams(buttonWidth1, buttonHeight1);
        playParams.leftMargin = marginsHz;
        playParams.rightMargin = marginsHz;
        buttonRow.addView(playButton, playParams);

        nextButton = new ImageButton(context);
        nextButton.setBackgroundResource(R.drawable.button_custom_style_1);
        nextButton.setImageResource(R.drawable.raw_playback_btn_next);
        nextButton.setOnClickListener(new NextClickListener(this));
        LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(buttonWidth1, buttonHeight1);
        nextParams.leftMargin = marginsHz;
        nextParams.rightMargin = marginsHz;
        buttonRow.addView(nextButton, nextParams);

        final int seekPadding = CommonUtils.dpToPx(6);
        LinearLayout seekRow = new LinearLayout(context);
        seekRow.setOrientation(LinearLayout.HORIZONTAL);
        seekRow.setGravity(Gravity.CENTER);
        this.addView(seekRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final int bp1 = CommonUtils.dpToPx(10);
        seekRow.setPadding(bp1, 0, bp1, bp1);

        positionText = new TextView(context);
        final LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams1.setMargins(0, 0, seekPadding, 0);
        seekRow.addView(positionText, layoutParams1);

        seekBar = new SeekBar(context);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Weight 1 lets the seek bar take all width left between the two time texts.
        layoutParams.weight = 1;
        seekBar.setOnSeekBarChangeListener(seekChangeListener);
        seekRow.addView(seekBar, layoutParams);

        durationText = new TextView(context);
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams2.setMargins(seekPadding, 0, 0, 0);
        seekRow.addView(durationText, layoutParams2);

        // The view is still GONE here, so isShown is false and this refresh does nothing; the
        // widgets keep their default state until show is called.
        refreshIfShown();
        // updating starts true, so the first tick is always scheduled at construction.
        scheduleTick();
    }

    /**
     * Instance initializers run right after super(), so this listener and tickHandler already
     * exist when the constructor body uses them.
     */
    SeekBar.OnSeekBarChangeListener seekChangeListener = new SeekBarListener(this);

    private final Handler tickHandler = new ProgressHandler(this);

    final void scheduleTick() {
        if (updating)
            tickHandler.sendMessageDelayed(tickHandler.obtainMessage(), updateIntervalMs);
    }

    final void togglePlay() {
        if (controls == null) return;
        // Decides from the source's reported state rather than the button image, so a state
        // changed elsewhere still toggles the right way.
        if (controls.getPlayState() == Player.STATE_PLAYING) {
            controls.pause();
        } else {
            controls.play();
        }
        // Refreshes at once instead of waiting for the next tick.
        updateUi();
    }

    final void skipPrevious() {
        if (controls == null) return;
        controls.previous();
    }

    final void skipNext() {
        if (controls == null) return;
        controls.next();
    }

    /**
     * Swapping sources refreshes only while visible; a null source leaves the buttons disabled at
     * the next update.
     */
    public void setControls(PlaybackControls controls) {
        this.controls = controls;
        refreshIfShown();
    }

    public void show() {
        // Refreshes before becoming visible so the first visible frame already shows the current
        // state.
        updateUi();
        super.setVisibility(View.VISIBLE);
    }

    public void hide() {
        super.setVisibility(View.GONE);
    }

    public void detach() {
        // Messages already queued are not removed; only new ticks through scheduleTick stop.
        controls = null;
        updating = false;
    }

    protected void refreshIfShown() {
        // Skips the work while this view or any ancestor is not visible.
        if (isShown()) updateUi();
    }

    protected void updateUi() {
        if (controls == null) {
            disableControls();
            return;
        }

        prevButton.setEnabled(true);
        playButton.setEnabled(true);
        nextButton.setEnabled(true);
        // Only STATE_PLAYING counts as playing; every other state shows the play image.
        boolean pstate = controls.getPlayState() == Player.STATE_PLAYING;
        if (pstate != playing) {
            playButton.setImageResource(pstate ? R.drawable.raw_playback_btn_pause : R.drawable.raw_playback_btn_play);
            playing = pstate;
        }

        // INVISIBLE rather than GONE keeps the slot's space, so the play button stays in the same
        // place when a neighbour is hidden.
        prevButton.setVisibility(controls.hasPrevious() ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(controls.hasNext() ? View.VISIBLE : View.INVISIBLE);

        int pos;
        int duration;
        // Any exception from either call, including those MirroredPlaybackControls rethrows, is
        // treated as no media, and both values become zero.
        try {
            duration = controls.getDuration();
            pos = controls.getPosition();
        } catch (Exception e) {
            duration = 0;
            pos = 0;
        }

        // A zero or negative duration hides both time texts and disables the seek bar.
        if (duration <= 0) {
            resetSeekBar();
            return;
        }

        // Clamps the position to the maximum: position 125000 with duration 120000 is shown as
        // 120000.
        if (pos >= duration) pos = duration;

        positionText.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.VISIBLE);

        if (!userSeeking) {
            positionText.setText(CommonUtils.formatTime(pos));
        }
        durationText.setText(CommonUtils.formatTime(duration));

        // The seek bar uses the source's own units, with max equal to the duration.
        seekBar.setMax(duration);
        if (!userSeeking) seekBar.setProgress(pos);

        // Converts the buffered percentage into the same units, then never draws it behind
        // playback: duration 200000 at 45 percent gives 90000, but at position 100000 it is raised
        // to 100000.
        int buffered = (int) (duration * (controls.getBufferedPercent() / 100.0));
        if (buffered <= pos) buffered = pos;
        seekBar.setSecondaryProgress(buffered);
        seekBar.setEnabled(controls.canSeek());
    }

    protected void disableControls() {
        prevButton.setEnabled(false);
        playButton.setEnabled(false);
        nextButton.setEnabled(false);
        resetSeekBar();
    }

    /**
     * Zeroes and disables the bar and hides both time texts; used when there are no controls and
     * when the duration is unknown.
     */
    protected void resetSeekBar() {
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        seekBar.setMax(0);
        seekBar.setEnabled(false);
        positionText.setVisibility(View.GONE);
        durationText.setVisibility(View.GONE);
    }

    @Override
    public boolean isShown() {
        return super.isShown();
    }
}
