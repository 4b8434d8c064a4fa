/*
 * Carries out transport commands against one session's Player and answers the native callback
 * through PlaybackManager, with 0 on success. Failing volume, mute and seek calls throw
 * RendererException with 701 for the caller to answer, while play, pause, next and previous reply
 * 701 themselves. In every case an exception other than Player.PlayerException is logged first.
 * Next and previous go to the playlist controller registered under the application's UDN rather
 * than to the player.
 */
package com.dalrelio.dmc.upnp_renderer.transport;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.ItemActionListener;
import com.dalrelio.dmc.playback2.PlaybackController;
import com.dalrelio.dmc.playback2.PlayerRegistry;
import com.dalrelio.dmc.upnp_renderer.Player;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.RendererException;
import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.engine.NativeObject;

public class TransportController {
	
	private final StatusObserver eventSink = new EventSink(this);
	private final long sessionId;
	private final Player player;
	Float lastVolume = null;
	
	public TransportController(long sessionId, Player player) {
		this.sessionId = sessionId;
		Preconditions.checkTrue(player != null);
		this.player = player;
	}
	
	/**
	 * Returns null when the application has no UDN or no PlaybackController is registered under
	 * it, which makes next and previous reply 701.
	 */
	private final ItemActionListener getPlaylistCallbacks() {
		ItemActionListener result = null;
		String rendererUdn = DMCApplication.getInstance().getUdn();
		if (rendererUdn != null) {
			PlaybackController pc = PlayerRegistry.getInstance().get(rendererUdn);
			if (pc != null) {
				result = pc.getCallbacks();
			}
		}
		return result;
	}

	public void setVolume(int value, NativeObject cb) throws RendererException {
		// Clamps to 0..MAX_VOLUME, then scales to the player's 0..1 range, e.g. 150 becomes 100
		// and then 1.0, and 37 becomes 0.37.
		if (value < 0) {
			value = 0;
		} else if (value > PlaybackManager.MAX_VOLUME) {
			value = PlaybackManager.MAX_VOLUME;
		}
		float v = value / (float) PlaybackManager.MAX_VOLUME;
		try {
			player.setVolume(v);
			replyResult(0, cb);
			return;
		} catch (Exception x) {
			// player errors are ignored
			if (!(x instanceof Player.PlayerException)) {
				ErrorLogger.logError(x);
			}
		}
		RendererException.fail(701L);
	}

	public void setMute(boolean value, NativeObject cb) throws RendererException {
		try {
			player.setMute(value);
			replyResult(0, cb);
			return;
		} catch (Exception x) {
			// player errors are ignored
			if (!(x instanceof Player.PlayerException)) {
				ErrorLogger.logError(x);
			}
		}
		RendererException.fail(701L);
	}

	public void seekSeconds(float seconds, NativeObject cb) throws RendererException {
		// Truncates toward zero to whole milliseconds, e.g. 12.5 s gives 12500 and 1.0004 s gives
		// 1000.
		long ms = (long) (seconds * 1000.0);
		try {
			player.seekTo(ms);
			replyResult(0, cb);
			return;
		} catch (Exception x) {
			// player errors are ignored
			if (!(x instanceof Player.PlayerException)) {
				ErrorLogger.logError(x);
			}
		}
		RendererException.fail(701L);
	}

	void replyError(long errorCode, NativeObject cb) {
		PlaybackManager.getInstance().replyError(errorCode, cb);
	}
	
	void replyResult(long errorCode, NativeObject cb) {
		PlaybackManager.getInstance().replyResult(errorCode, cb);
	}

	public void stopSession(NativeObject cb) {
		PlaybackSession session = PlaybackManager.getInstance().getSession(sessionId);
		if (session != null) {
			session.release();
		}
		// Replies 0 even when the session was already gone.
		replyResult(0, cb);
	}
	
	public void play(NativeObject cb) {
		try {
			player.play();
			replyResult(0, cb);
			return;
		} catch (Exception x) {
			// player errors are ignored
			if (!(x instanceof Player.PlayerException)) {
				ErrorLogger.logError(x);
			}
		}
		replyResult(701L, cb);
	}

	public void pause(NativeObject cb) {
		try {
			player.pause();
			replyResult(0, cb);
			return;
		} catch (Exception x) {
			// player errors are ignored
			if (!(x instanceof Player.PlayerException)) {
				ErrorLogger.logError(x);
			}
		}
		replyResult(701L, cb);
	}

	public void next(NativeObject cb) {
		try {
			ItemActionListener callbacks = getPlaylistCallbacks();
			if (callbacks != null) {
				// The reply only confirms that the request was handed over; status updates sent to
				// eventSink are discarded.
				callbacks.next(eventSink);
				replyResult(0, cb);
				return;
			}
		} catch (Exception x) {
			// player errors are ignored
			if (!(x instanceof Player.PlayerException)) {
				ErrorLogger.logError(x);
			}
		}
		replyResult(701L, cb);
	}
	
	public void previous(NativeObject cb) {
		try {
			ItemActionListener callbacks = getPlaylistCallbacks();
			if (callbacks != null) {
				callbacks.previous(eventSink);
				replyResult(0, cb);
				return;
			}
		} catch (Exception x) {
			// player errors are ignored
			if (!(x instanceof Player.PlayerException)) {
				ErrorLogger.logError(x);
			}
		}
		replyResult(701L, cb);
	}

}
