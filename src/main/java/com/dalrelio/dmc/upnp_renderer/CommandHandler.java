/*
 * Receives renderer commands through the PlaybackListener callbacks and routes each one to the
 * PlaybackSession stored under manager.currentId. Volume, mute, seek, stop, pause, next and
 * previous go through that session's TransportController, which answers the native callback itself
 * on success. Errors that reach this class are answered with the RendererException's code, or with
 * 501 after any other exception is logged. A source change releases the current session and stores
 * a new one under the next id.
 */
package com.dalrelio.dmc.upnp_renderer;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.subscription.ContentDirectory;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;
import com.dalrelio.dmc.upnp_renderer.transport.TransportController;
import com.dalrelio.engine.DescribedItem;
import com.dalrelio.engine.NativeObject;
import com.dalrelio.playback.PlaybackListener;

class CommandHandler implements PlaybackListener {
	
	final PlaybackManager manager;
	
	CommandHandler(PlaybackManager manager) {
		this.manager = manager;
	}

	/**
	 * Fails with 701 when no session exists under currentId, or when the session has no controller
	 * yet; a session has none until its setPlayer has run.
	 */
	private TransportController getController() throws RendererException {
		PlaybackSession session = manager.getSession(manager.currentId);
		if (session == null) {
			RendererException.fail(701L);
		}
		TransportController controller = session.getController();
		if (controller == null) {
			RendererException.fail(701L);
		}
		return controller;
	}
	
	@Override
	public void onVolumeChanged(int value, NativeObject cb) {
		try {
			getController().setVolume(value, cb);
		} catch (RendererException x) {
			manager.replyResult(x.getErrorCode(), cb);
		} catch (Exception x) {
			ErrorLogger.logError(x);
			manager.replyResult(501L, cb);
		}
	}

	@Override
	public void onSourceChanged(String resUri, DescribedItem item, String metaData, NativeObject cb) {
		try {
			// The old session is released before the id is advanced, since releaseCurrentSession
			// looks it up by the current id; e.g. with currentId 3, session 3 is released and the
			// new session is stored under 4.
			manager.releaseCurrentSession();
			manager.currentId++;
			PlaybackSession session = new PlaybackSession(manager.currentId, resUri, new ContentDirectory(item), metaData, manager.sessionPlayer);
			manager.sessions.put(manager.currentId, session);
			manager.replyResult(0, cb);
		} catch (Exception x) {
			ErrorLogger.logError(x);
			manager.replyError(501L, cb);
		}
	}

	@Override
	public void onMuteChanged(boolean value, NativeObject cb) {
		try {
			// Unlike the volume, seek and transport handlers, failures here are answered through
			// replyError rather than replyResult.
			getController().setMute(value, cb);
		} catch (RendererException x) {
			manager.replyError(x.getErrorCode(), cb);
		} catch (Exception x) {
			ErrorLogger.logError(x);
			manager.replyError(501L, cb);
		}
	}
	
	@Override
	public void onPositionChanged(float value, NativeObject cb) {
		try {
			getController().seekSeconds(value, cb);
		} catch (RendererException x) {
			manager.replyResult(x.getErrorCode(), cb);
		} catch (Exception x) {
			ErrorLogger.logError(x);
			manager.replyResult(501L, cb);
		}
	}

	@Override
	public void onStop(NativeObject cb) {
		try {
			getController().stopSession(cb);
		} catch (RendererException x) {
			manager.replyResult(x.getErrorCode(), cb);
		} catch (Exception x) {
			ErrorLogger.logError(x);
			manager.replyResult(501L, cb);
		}
	}

	@Override
	public void onPlay(NativeObject cb) {
		try {
			PlaybackSession session = manager.getSession(manager.currentId);
			if (session == null) {
				RendererException.fail(701L);
			}
			// Before a player exists the session has no controller, so play goes to the session
			// itself, which launches the player and is answered with 0 at once; once a controller
			// exists the command goes to the running player.
			TransportController controller = session.getController();
			if (controller != null) {
				controller.play(cb);
			} else {
				session.play();
				manager.replyResult(0, cb);
			}
		} catch (RendererException x) {
			manager.replyResult(x.getErrorCode(), cb);
		} catch (Exception x) {
			ErrorLogger.logError(x);
			manager.replyResult(501L, cb);
		}
	}

	@Override
	public void onPause(NativeObject cb) {
		try {
			getController().pause(cb);
		} catch (RendererException x) {
			manager.replyResult(x.getErrorCode(), cb);
		} catch (Exception x) {
			ErrorLogger.logError(x);
			manager.replyResult(501L, cb);
		}
	}

	@Override
	public void onNext(NativeObject cb) {
		try {
			getController().next(cb);
		} catch (RendererException x) {
			manager.replyResult(x.getErrorCode(), cb);
		} catch (Exception x) {
			ErrorLogger.logError(x);
			manager.replyResult(501L, cb);
		}
	}
	
	@Override
	public void onPrevious(NativeObject cb) {
		try {
			getController().previous(cb);
		} catch (RendererException x) {
			manager.replyResult(x.getErrorCode(), cb);
		} catch (Exception x) {
			ErrorLogger.logError(x);
			manager.replyResult(501L, cb);
		}
	}

}
