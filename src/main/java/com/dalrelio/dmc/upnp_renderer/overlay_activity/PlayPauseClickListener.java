/*
 * Click handler that toggles between play and pause on the given playback control view.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {
	final PlaybackControlView playerView;
	
	PlayPauseClickListener(PlaybackControlView playerView) {
		this.playerView = playerView;
	}
	
	@Override
	public void onClick(View v) {
		playerView.togglePlay();
	}

}
