/*
 * Contract between the renderer and the component that plays the media. Volume is a fraction from
 * 0 to 1, and callers treat duration and position as milliseconds. PlayerException is unchecked
 * and marks an expected player failure that callers do not log. showError receives string resource
 * ids.
 */
package com.dalrelio.dmc.upnp_renderer;

import android.content.Context;

public interface Player {

	public final static int	STATE_ERROR = -1;
	public final static int	STATE_TRANSITIONING = 1;
	public final static int	STATE_PLAYING = 2;
	public final static int	STATE_PAUSED = 3;
	public final static int	STATE_STOPPED = 4;
	
	public class PlayerException extends RuntimeException {
		
		private static final long serialVersionUID = 1L;

	}

	public int getState();

	public void setVolume(float volume);

	public void setMute(boolean muted);

	public int getBufferPercent();

	public int getDuration();

	public int getPosition();

	public void seekTo(long milliSeconds);

	public float getVolume();

	public boolean isMuted();

	public boolean isReady();

	public boolean isPlaying();

	public void pause();

	public void play();

	public void release();

	public void toggleFit();

	public Context getContext();

	public void showError(int title, int detail);

}
