/*
 * One renderer playback of a single item, registered in PlaybackManager under its session id. It
 * moves from idle to starting when play launches an external player, to active when that player
 * calls back setPlayer, and to closed on release. A TransportStateReporter listening on an
 * EventDispatcher publishes transport state as the player is polled. Static fields remember the
 * last request this app sent itself, so such playback is not counted as remote.
 */
package com.dalrelio.dmc.upnp_renderer.transport;

import android.content.Context;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.Resolver;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.upnp_renderer.Player;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.dmc.upnp_renderer.RendererCallback;
import com.dalrelio.dmc.upnp_renderer.RendererException;
import com.dalrelio.dmc.upnp_renderer.common.PlayerLauncher;
import com.dalrelio.dmc.upnp_renderer.common.ResourceSelector;
import com.dalrelio.dmc.upnp_renderer.overlay_activity.RendererOverlayActivity;
import com.dalrelio.playback.SessionPlayer;

public class PlaybackSession implements RendererCallback {
	
	public static int STATE_IDLE = 0;
	public static int STATE_STARTING = 1;
	public static int STATE_ACTIVE = 2;
	public static int STATE_CLOSED = 3;

	private static String ownRequestId = null;
	/**
	 * Time in milliseconds when ownRequestId was set; items count as own only within 15000 ms of
	 * it.
	 */
	private static long ownRequestTime = 0;

	private int state = STATE_IDLE;
	private int progressCount = 0;

	private final long sessionId;
	private final DataSource item;
	private final String mediaUri;
	private final EventDispatcher dispatcher;
	private Player player;
	private RendererOverlayActivity overlay;
	private TransportController controller;

	private TransportStateReporter reporter;
	
	public PlaybackSession(long sessionId, String uri, DataSource item, String metaData, SessionPlayer output) {
		this.sessionId = sessionId;
		this.item = item;
		ResourceSelector.Resource resource = ResourceSelector.selectResource(item);
		// Uses the URL of the selected resource when one is found, otherwise the URI sent with the
		// command; the reporter below still announces the sent URI.
		mediaUri = resource != null ? resource.url : uri;
		dispatcher = new EventDispatcher();
		reporter = new TransportStateReporter(output, uri, metaData);
		reporter.reportStoppedState();
		dispatcher.addListener(reporter);
		state = STATE_IDLE;
		
		if (!isOwnRequest(item)) {
			Analytics.trackEvent(Analytics.categoryArkMcDmr, Analytics.eventRemoteControlPointPlayback, null, 0);
		}

	}
	
	public static void setOwnRequestId(String ownRequestId) {
		PlaybackSession.ownRequestId = ownRequestId;
		PlaybackSession.ownRequestTime = System.currentTimeMillis();
	}
	
	public static boolean isOwnRequest(DataSource item) {
		boolean result = false;
		if (ownRequestId != null) {
			long diff = System.currentTimeMillis() - ownRequestTime;
			if (diff <= 15000) {
				Resolver idNode = item.getNodeByName("@id");
				if (idNode == null) {
					result = true;
				} else {
					String id = idNode.getValue();
					if (id == null) {
						result = true;
					} else {
						result = id.equals(ownRequestId);
					}
				}
			}
		}
		return result;
	}

	@Override
	public void setPlayer(Player player) {
		Preconditions.checkTrue(state == STATE_STARTING);
		if (state == STATE_STARTING) {
			this.player = player;
			state = STATE_ACTIVE;
			Preconditions.checkNotNull(this.player);
			if (this.player != null) {
				controller = new TransportController(sessionId, this.player);
			}
			// Setting the player triggers an immediate dispatch, so the reporter publishes the
			// real state without waiting for the next poll.
			dispatcher.setPlayer(this.player);
		}
	}

	public void attachOverlay(RendererOverlayActivity overlay) {
		// Only the first overlay is kept; the progress indicator is shown at once if progress was
		// acquired before it attached.
		Preconditions.checkTrue(this.overlay == null);
		if (this.overlay == null) {
			this.overlay = overlay;
		}
		if (this.overlay != null) {
			this.overlay.setProgressVisible(progressCount > 0);
		}
	}

	public void detachOverlay(RendererOverlayActivity overlayActivity) {
		this.overlay = null;
		release();
	}

	public void play() throws RendererException {
		// Only an idle session can be started; a repeated play or a failed launch fails with 501
		// and leaves the state unchanged.
		if (state != STATE_IDLE) {
			RendererException.fail(501L);
		}
		if (!PlayerLauncher.launchPlayer(sessionId, item)) {
			RendererException.fail(501L);
		}
		state = STATE_STARTING;
		reporter.reportTransitioning();
	}

	public String getMediaUri() {
		return mediaUri;
	}

	public DataSource getItem() {
		return item;
	}

	public TransportController getController() {
		return controller;
	}

	public  Player getPlayer() {
		return player;
	}

	public void toggleFit() {
		if (player != null) {
			player.toggleFit();
		}
	}

	@Override
	public void detach() {
		this.dispatcher.setPlayer(null);
		// Cleared before release, so release does not call release on a player that has detached
		// itself.
		this.player = null;
		release();
	}

	@Override
	public void notifyListeners() {
		dispatcher.dispatch();
	}

	@Override
	public void reportStopped() {
		reporter.reportStoppedState();
	}

	public void release() {
		state = STATE_CLOSED;
		dispatcher.clearAndStop();
		PlaybackManager.getInstance().removeSession(sessionId);
		if (reporter != null) {
			reporter.reportNoMedia();
			reporter.clear();
			reporter = null;
		}
		if (overlay != null) {
			overlay.closeOverlay();
			overlay = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public Context getContext() {
		return overlay != null ? overlay : player.getContext();
	}

	/**
	 * Counts overlapping progress requests: the indicator is shown only on the step from 0 to 1
	 * and hidden only on the step from 1 to 0, e.g. two acquires followed by one release keep it
	 * visible.
	 */
	public void acquireProgress() {
		this.progressCount++;
		if (overlay != null && this.progressCount == 1) {
			overlay.setProgressVisible(true);
		}
	}

	public void releaseProgress() {
		this.progressCount--;
		if (overlay != null && this.progressCount == 0) {
			overlay.setProgressVisible(false);
		}
	}

	@Override
	public void onPlaybackError(int code) {
		// Publishes STOPPED with ERROR_OCCURRED, then shows the cannot-play dialog through the
		// overlay if one is attached, else through the player.
		reporter.reportError();
		if (overlay != null) {
			overlay.showPlaybackError(R.string.alert_dialog_cant_play_media_title, R.string.alert_dialog_cant_play_media_message);
		} else {
			player.showError(R.string.alert_dialog_cant_play_media_title, R.string.alert_dialog_cant_play_media_message);
		}
	}

}
