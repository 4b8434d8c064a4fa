/*
 * Gives the overlay a set of playback controls bound to one playback session, identified by its
 * id. Each control call looks the session up again through PlaybackManager. Once the session or
 * its player is gone, the controls return default values instead of failing. release frees the
 * status observer that previous and next pass along.
 */
package com.dalrelio.dmc.upnp_renderer.overlay_activity;

import com.dalrelio.dmc.api.StatusObserver;
import com.dalrelio.dmc.upnp_renderer.Player;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.transport.PlaybackSession;

public class PlaybackController {

	private final PlaybackControls controls = new RendererPlaybackControls(this);
	private final long playSessionId;

	public PlaybackController(long sessionId) {
  	this.playSessionId = sessionId;
  }

  final StatusObserver eventListener = new PlaybackEventListener(this);

  final Player getRenderer() {
	  PlaybackSession session = PlaybackManager.getInstance().getSession(playSessionId);
	  if(session != null) {
		  Player player = session.getPlayer();
		  if (player != null) {
			  return player;
		  }
	  }
	  return null;
  }

	public PlaybackControls getControls() {
		return controls;
	}

	public void release() {
		eventListener.release();
	}
}
