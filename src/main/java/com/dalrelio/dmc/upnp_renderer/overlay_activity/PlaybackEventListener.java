/*
 * Status observer owned by a PlaybackController, handed to the item callbacks when skipping to the
 * previous or next item.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import java.util.Map;

import com.dalrelio.dmc.api.StatusObserver;

class PlaybackEventListener extends StatusObserver {

	final PlaybackController playback;

	PlaybackEventListener(PlaybackController playback) {
		this.playback = playback;
	}

	@Override
	public void onStatusUpdate(long timestamp, Map values) {
	}
}
