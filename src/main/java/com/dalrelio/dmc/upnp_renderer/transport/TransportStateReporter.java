/*
 * Translates player state into UPnP AVTransport and RenderingControl state variables and publishes
 * them through a SessionPlayer's setOption and setAttribute. As a StateListener it reports state,
 * duration, position and volume on each poll. The session also calls the report methods directly
 * around play, errors and release. After clear, each method does nothing, because each one checks
 * output for null.
 */
package com.dalrelio.dmc.upnp_renderer.transport;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.common.DidlUtils;
import com.dalrelio.dmc.upnp_renderer.Player;
import com.dalrelio.dmc.upnp_renderer.PlaybackManager;
import com.dalrelio.playback.SessionPlayer;

public class TransportStateReporter implements StateListener {

	private final String mediaUri;
	private final String metaData;
	
	private SessionPlayer output;

	public TransportStateReporter(SessionPlayer output, String mediaUri, String metaData) {
		this.output = output;
		this.mediaUri = mediaUri;
		this.metaData = metaData;
	}

	public void reportVolume(float volume, boolean mute) {
		if (output != null) {
			// Maps the 0..1 player volume back to 0..MAX_VOLUME, truncating, e.g. 0.5 gives "50";
			// mute is sent as "1" or "0".
			output.setAttribute("Volume", String.valueOf((int) (PlaybackManager.MAX_VOLUME * volume)));
			output.setAttribute("Mute", mute ? "1" : "0");
		}
	}

	public void reportDuration(float duration) {
		if (output != null) {
			final String durationText = DidlUtils.formatTime(duration);
			// Track and media duration get the same value because the reported media is a single
			// track.
			output.setOption("CurrentTrackDuration", durationText);
			output.setOption("CurrentMediaDuration", durationText);
		}
	}
	
	@Override
	public void onPlayerUpdate(Player player) {
		try {
			// States outside the five constants are not reported and leave the previous
			// TransportState in place.
			switch (player.getState()) {
			case Player.STATE_STOPPED:
				reportStoppedState();
				break;
			case Player.STATE_PAUSED:
				reportPaused();
				break;
			case Player.STATE_PLAYING:
				reportPlaying();
				break;
			case Player.STATE_TRANSITIONING:
				reportTransitioning();
				break;
			case Player.STATE_ERROR:
				reportError();
				break;
			}
			// Example: getDuration 90500 and getPosition 12000 report 90.5 s and 12 s; if
			// getPosition throws, both are reported as 0.
			float dur = 0;
			float pos = 0;
			try {
				// duration is only taken over once the position could be read too
				float duration = player.getDuration() / 1000.0F;
				pos = player.getPosition() / 1000.0F;
				dur = duration;
			} catch (Exception x) {
				ErrorLogger.logWarning(x);
			}
			reportDuration(dur);
			reportPosition(pos);
			reportVolume(player.getVolume(), player.isMuted());
		} catch (Exception x) {
			ErrorLogger.logError(x);
		}
	}

	public void reportPosition(float position) {
		if (output != null) {
			final String positionText = DidlUtils.formatTime(position);
			output.setOption("RelativeTimePosition", positionText);
		}
	}

	/**
	 * Leaves the last published state untouched when no player is attached.
	 */
	@Override
	public void onNoPlayer() {
		
	}

	/**
	 * Empties URIs and metadata and reports the medium as NONE with zero tracks, the state left
	 * after a session is released.
	 */
	public void reportNoMedia() {
		if (output != null) {
			output.setOption("TransportState", "NO_MEDIA_PRESENT");
			output.setOption("TransportStatus", "OK");
			output.setOption("PlaybackStorageMedium", "NONE");
			output.setOption("NumberOfTracks", "0");
			output.setOption("CurrentTrack", "0");
			output.setOption("CurrentTrackDuration", "0:00:00");
			output.setOption("CurrentMediaDuration", "0:00:00");
			output.setOption("CurrentTrackMetaData", "");
			output.setOption("CurrentTrackURI", "");
			output.setOption("AVTransportURI", "");
			output.setOption("AVTransportURIMetaData", "");
			output.setOption("RelativeTimePosition", "0:00:00");
		}
	}

	/**
	 * Presents the item as one stopped network track at position zero, with the URI and metadata
	 * given at construction.
	 */
	public void reportStoppedState() {
		if (output != null) {
			output.setOption("TransportState", "STOPPED");
			output.setOption("TransportStatus", "OK");
			output.setOption("PlaybackStorageMedium", "NETWORK");
			output.setOption("NumberOfTracks", "1");
			output.setOption("CurrentTrack", "1");
			output.setOption("CurrentTrackDuration", "0:00:00");
			output.setOption("CurrentMediaDuration", "0:00:00");
			output.setOption("CurrentTrackMetaData", metaData);
			output.setOption("CurrentTrackURI", mediaUri);
			output.setOption("AVTransportURI", mediaUri);
			output.setOption("AVTransportURIMetaData", metaData);
			output.setOption("RelativeTimePosition", "0:00:00");
		}
	}

	public void reportTransitioning() {
		if (output != null) {
			output.setOption("TransportState", "TRANSITIONING");
			output.setOption("TransportStatus", "OK");
		}
	}

	/**
	 * An error is published as STOPPED with status ERROR_OCCURRED rather than as a separate state.
	 */
	public void reportError() {
		if (output != null) {
			output.setOption("TransportState", "STOPPED");
			output.setOption("TransportStatus", "ERROR_OCCURRED");
		}
	}

	public void reportPlaying() {
		if (output != null) {
			output.setOption("TransportState", "PLAYING");
			output.setOption("TransportStatus", "OK");
		}
	}

	public void reportPaused() {
		if (output != null) {
			output.setOption("TransportState", "PAUSED_PLAYBACK");
			output.setOption("TransportStatus", "OK");
		}
	}

	public void clear() {
		this.output = null;
	}
	
}
