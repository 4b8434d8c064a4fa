/*
 * Implements the overlay's playback controls against the player of a PlaybackController's session.
 * Each call fetches the player again. With no player, the controls report not seekable, 0%
 * buffered, position and duration 0, and stopped, and commands do nothing. Previous and next go
 * instead through the item callbacks PlayerRegistry holds for DMCApplication's getUdn value,
 * passing the controller's status observer. Commands drop PlayerException and log other
 * exceptions.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.ItemActionListener;
import com.dalrelio.dmc.playback2.PlayerRegistry;
import com.dalrelio.dmc.upnp_renderer.Player;

class RendererPlaybackControls extends PlaybackControls {
	final PlaybackController playback;

	RendererPlaybackControls(PlaybackController playback) {
		this.playback = playback;
	}

	@Override
	public boolean canSeek() {
		Player player = playback.getRenderer();
		// Seeking is allowed only while the player reports that it is ready.
		return player != null ? player.isReady() : false;
	}

	@Override
	public int getBufferedPercent() {
		Player player = playback.getRenderer();
		return player != null ? player.getBufferPercent() : 0;
	}

	@Override
	public int getPosition() throws Player.PlayerException {
		try {
			Player player = playback.getRenderer();
			return player != null ? player.getPosition() : 0;
		} catch (Player.PlayerException ex) {
			// PlayerException passes through unlogged, while any other, unchecked exception is
			// logged and rethrown. Callers such as SeekBarListener must therefore catch both
			// kinds.
			throw ex;
		} catch (Exception ex) {
			ErrorLogger.logError(ex);
			throw ex;
		}
	}

	@Override
	public int getDuration() throws Player.PlayerException {
		try {
			Player player = playback.getRenderer();
			return player != null ? player.getDuration() : 0;
		} catch (Player.PlayerException ex) {
			throw ex;
		} catch (Exception ex) {
			ErrorLogger.logError(ex);
			throw ex;
		}
	}

	@Override
	public int getPlayState() {
		Player player = playback.getRenderer();
		return player != null ? player.getState() : Player.STATE_STOPPED;
	}

	@Override
	public void pause() {
		try {
			Player player = playback.getRenderer();
			if(player != null) {
				player.pause();
			}
		} catch (Player.PlayerException ex) {
		} catch (Exception ex) {
			ErrorLogger.logError(ex);
		}
	}

	@Override
	public void play() {
		try {
			Player player = playback.getRenderer();
			if(player != null) {
				player.play();
			}
		} catch (Player.PlayerException ex) {
		} catch (Exception ex) {
			ErrorLogger.logError(ex);
		}
	}

	@Override
	public boolean hasPrevious() {
		// Availability comes only from whether callbacks are registered for this device.
		return PlayerRegistry.getInstance().getCallbacks(DMCApplication.getInstance().getUdn()) != null;
	}

	@Override
	public void previous() {
		ItemActionListener callbacks = PlayerRegistry.getInstance().getCallbacks(DMCApplication.getInstance().getUdn());
		if(callbacks != null) {
			try {
				callbacks.previous(playback.eventListener);
			} catch (Exception ex) {
				ErrorLogger.logError(ex);
			}
		}
	}

	@Override
	public boolean hasNext() {
		return PlayerRegistry.getInstance().getCallbacks(DMCApplication.getInstance().getUdn()) != null;
	}

	@Override
	public void next() {
		ItemActionListener callbacks = PlayerRegistry.getInstance().getCallbacks(DMCApplication.getInstance().getUdn());
		if(callbacks != null) {
			try {
				callbacks.next(playback.eventListener);
			} catch (Exception ex) {
				ErrorLogger.logError(ex);
			}
		}
	}

	@Override
	public void seekTo(int progress) {
		try {
			Player player = playback.getRenderer();
			if(player != null) {
				player.seekTo(progress);
			}
		} catch (Player.PlayerException ex) {
		} catch (Exception ex) {
			ErrorLogger.logError(ex);
		}
	}
}
