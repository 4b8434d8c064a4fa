/*
 * Holds the single process-wide registry of playback sessions and owns the SessionPlayer that
 * delivers commands to a CommandHandler and carries replies back. start first runs stop, which
 * releases the current session and any earlier player, and then creates a new SessionPlayer.
 * Replies are dropped while no SessionPlayer exists, that is before start or after stop.
 */
package com.dalrelio.dmc.upnp_renderer;

import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;
import com.dalrelio.engine.NativeObject;
import com.dalrelio.engine.ResourceUri;
import com.dalrelio.playback.PlaybackListener;
import com.dalrelio.playback.SessionPlayer;

import java.util.HashMap;
import java.util.Map;

public class PlaybackManager {
	
	public final static int MAX_VOLUME = 100;
	
	private static PlaybackManager INSTANCE = new PlaybackManager();
	
	/**
	 * Raw map from Long session id to PlaybackSession; long ids are autoboxed on put and get, so
	 * every key is a Long.
	 */
	final Map sessions = new HashMap();
	SessionPlayer sessionPlayer;
	/**
	 * Id of the current session; it is 0 until the first source change, which increments it before
	 * storing a session, so stored ids start at 1.
	 */
	long currentId = 0;
	
	private final PlaybackListener commandListener = new CommandHandler(this);

	private PlaybackManager() {
	}
	
	public static PlaybackManager getInstance() {
		return INSTANCE;
	}
	
	final void releaseCurrentSession() {
		PlaybackSession current = getSession(currentId);
		if (current != null) {
			current.release();
			removeSession(currentId);
		}
	}
	
	public PlaybackSession getSession(long sessionId) {
		return (PlaybackSession) sessions.get(sessionId);
	}

	public void start(ResourceUri resourceUri, String udn, String name) {
		try {
			stop();
			if (sessionPlayer != null) {
				throw new Exception();
			}
			sessionPlayer = new SessionPlayer(commandListener, resourceUri, udn, name, MAX_VOLUME);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public void removeSession(long sessionId) {
		sessions.remove(Long.valueOf(sessionId));
	}

	public void replyError(long errorCode, NativeObject cb) {
		if (sessionPlayer != null) {
			sessionPlayer.replyError(errorCode, cb);
		}
	}
	
	public void replyResult(long errorCode, NativeObject cb) {
		if (sessionPlayer != null) {
			sessionPlayer.replyResult(errorCode, cb);
		}
	}
	
	public void stop() {
		releaseCurrentSession();
		if (sessionPlayer != null) {
			sessionPlayer.release();
			sessionPlayer.close();
			sessionPlayer = null;
		}
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
