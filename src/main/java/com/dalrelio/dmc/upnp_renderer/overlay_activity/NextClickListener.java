/*
 * Click listener for the next button that asks its PlaybackControlView to skip forward; this does
 * nothing while no controls are attached.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final PlaybackControlView playbackView;

    NextClickListener(PlaybackControlView playbackview) {
        this.playbackView = playbackview;
    }
	@Override
	public void onClick(View view) {
		playbackView.skipNext();
	}

}
