/*
 * Default playback source for when no media is loaded: stopped state; zero duration, position and
 * buffering; no seeking or skipping; and actions that do nothing. Subclasses such as
 * MirroredPlaybackControls override what they support.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import com.dalrelio.dmc.upnp_renderer.Player;

public class PlaybackControls {
	public int getPlayState() {
		return Player.STATE_STOPPED;
	}

	public int getDuration() {
		return 0;
	}

	public int getPosition() {
		return 0;
	}

	public int getBufferedPercent() {
		return 0;
	}

	public boolean canSeek() {
		return false;
	}

	public void seekTo(int pos) {

	}

	public void pause() {

	}

	public void play() {

	}

	public boolean hasNext() {
		return false;
	}

	public void next() {

	}

	public boolean hasPrevious() {
		return false;
	}

	public void previous() {

	}
}
