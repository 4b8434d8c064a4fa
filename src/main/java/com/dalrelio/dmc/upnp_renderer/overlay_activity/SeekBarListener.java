/*
 * Connects the seek bar to the playback controls. Dragging updates the shown position, and
 * releasing the bar seeks to it. All three callbacks do nothing unless controls are set and can
 * seek.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.widget.SeekBar;

import com.dalrelio.dmc.common.CommonUtils;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlaybackControlView playerView;

    SeekBarListener(PlaybackControlView playerView) {
        this.playerView = playerView;
    }

    // -------------------------------------------
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (playerView.controls != null && playerView.controls.canSeek() && fromUser) {
			// Reads the progress from the bar itself; the recorded value is what
			// onStopTrackingTouch seeks to.
			playerView.lastSeek = playerView.seekBar.getProgress();
			playerView.positionText.setText(CommonUtils.formatTime(playerView.lastSeek));
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (playerView.controls != null && playerView.controls.canSeek()) {
			// userSeeking marks that a drag is in progress.
			playerView.userSeeking = true;
			playerView.lastSeek = playerView.seekBar.getProgress();
		}
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (playerView.controls != null && playerView.controls.canSeek()) {
			playerView.userSeeking = false;
			// Clamps the seek into the range 0 to duration. With a duration of 90000, a drag to
			// 95000 seeks to 90000. If getDuration fails, duration stays 0 and the seek goes to 0.
			if(playerView.lastSeek < 0) { 
				playerView.lastSeek = 0; 
			}
			int duration = 0; 
			try { duration = playerView.controls.getDuration(); } catch(Exception ex) {}
			if(playerView.lastSeek > duration) { 
				playerView.lastSeek = duration; 
			}
			playerView.controls.seekTo(playerView.lastSeek);
			// Redraws at once, so the bar and the time text show the clamped position.
			playerView.updateUi();
		}
	}

}
