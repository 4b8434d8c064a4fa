/*
 * Click handler that asks the playback control view to skip to the previous item.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
	final PlaybackControlView playerView;
	
	PreviousClickListener(PlaybackControlView playerView) {
		this.playerView = playerView;
	}
	
	@Override
	public void onClick(View v) {
		playerView.skipPrevious();
	}

}
