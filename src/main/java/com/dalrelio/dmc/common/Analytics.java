/*
 * Wraps one process-wide GoogleAnalyticsTracker kept in a static field. startSession creates and
 * starts it; trackPage and trackEvent forward page views and events, normally using the string
 * constants declared here; dispatch flushes queued hits; and stopSession flushes and ends the
 * session. Every forwarding method tests the field first. Before startSession, after stopSession,
 * or after a start with an empty key, all calls quietly do nothing. The constants group page names
 * for trackPage with event categories and actions for trackEvent.
 */
package com.dalrelio.dmc.common;

import android.content.Context;

import com.dalrelio.debug.Preconditions;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Contains pretty much everything we need to do to keep Google Analytics functioning.
 */
public class Analytics
{
	// Page names
	public static String pageServerDevices				= "Server Devices";
	public static String pageServerBrowsing				= "Server Browsing";
	public static String pageYouTubeChannels			= "Youtube Channels";
	public static String pageYouTubeVideos				= "Youtube Videos";
	public static String pageYouTubeFoundChannels		= "Youtube Found Channels";
	public static String pageChoosingPlayer				= "Choosing Player";
	public static String pagePlayerAudioVideo			= "Player (Audio/Video)";
	public static String pagePlayerImages				= "Player (Images)";
	public static String pageSendToExternalPlayer		= "Send To External Player";
	public static String pagePlayerThirdParty			= "Player (Third Party)";
	public static String pagePlaylists					= "Playlists";
	public static String pagePlaylistItems				= "Playlist Items";
	public static String pagePlaylistAddItem			= "Playlist Add Item";
	public static String pageRendererDevices			= "Renderer Devices";
	public static String pageRendererStateControl		= "Renderer State Control";
	public static String pagePreferences				= "Preferences";
	public static String pagePreferencesChooseSharedFolder		= "Preferences (Choose Shared Folder)";
	public static String pagePreferencesEditSharedFolders		= "Preferences (Edit Shared Folders)";

	// Event categories
	public static String categoryErrors					= "Errors";
	public static String categoryMisc					= "Misc";
	public static String categoryServers				= "Servers";
	public static String categoryYouTube				= "YouTube";
	public static String categoryPlaylists				= "Playlists";
	public static String categoryMediaItemsRemoteDms	= "Media Items (Remote DMS)";
	public static String categoryMediaItemsArkMcDms		= "Media Items (ArkMC DMS)";
	public static String categoryMediaItemsYouTube		= "Media Items (YouTube)";
	public static String categoryRenderers				= "Renderers";
	public static String categoryArkMcDmr				= "ArkMC DMR";
	public static String categoryBuiltInMediaPlayer		= "Built-In Media Player";

	// Event actions
	public static String eventRuntimeException					= "RuntimeException";
	public static String eventUnexpectedException				= "Unexpected Exception";
	public static String eventApplicationStartup				= "Application Startup";
	public static String eventApplicationExitFromMenu			= "Application Exit from Menu";
	public static String eventEditListOfPlaylists				= "Edit List Of Playlists";
	public static String eventEditPlaylist						= "Edit Playlist";
	public static String eventChooseMediaItem					= "Choose Media Item";
	public static String eventSendToBuiltInPlayer				= "Send to Built-In Player";
	public static String eventSendTo3rdPartyPlayer				= "Send to 3rd Party Player";
	public static String eventAddToPlaylist						= "Add to Playlist";
	public static String eventSendToRemoteDmr					= "Send to Remote DMR";
	public static String eventRemoteControlPointPlayback		= "Remote ControlPoint creates playback";
	public static String eventSendToExternalPlayer				= "Send to External Player";
	public static String eventFreeVersionMarketPressed			= "Free version: Market button pressed";
	
	
	/**
	 * Null whenever no session is running. Every public method tests it, so it also acts as the
	 * on/off switch for all tracking.
	 */
	private static GoogleAnalyticsTracker tracker = null;

	/**
	 * Start a tracking session with a dispatch period of 120 seconds.
	 * Nothing is started when the key is empty.
	 */
	public static void startSession(Context context, String apiKey)
	{
		// Calling startSession twice without stopSession in between fails this check. A null
		// apiKey fails earlier, with a NullPointerException from length().
		Preconditions.checkTrue(tracker == null);
		if (apiKey.length() != 0) {
			tracker = GoogleAnalyticsTracker.getInstance();
			// The 120 is the dispatch period in seconds. Hits queue until the next periodic
			// dispatch, or until dispatch() or stopSession() forces one.
			tracker.start(apiKey, 120, context);
		}
	}

	/**
	 * Send an event.
	 */
	public static void trackEvent(String category, String action, String label, int value)
	{
		if (tracker != null) {
			// These checks run only while a session exists. label and value are passed through
			// unchecked.
			Preconditions.checkTrue(category != null);
			Preconditions.checkTrue(action != null);
			tracker.trackEvent(category, action, label, value);
		}
	}

	/**
	 * Sends a page view for the given page.
	 */
	public static void trackPage(String page)
	{
		if (tracker != null) {
			Preconditions.checkTrue(page != null);
			tracker.trackPageView(page);
		}
	}

	/**
	 * Stop a tracking session. Call this when the application is going under.
	 */
	public static void stopSession()
	{
		if (tracker != null) {
			// Queued hits are dispatched before the session stops, so the last events of a run are
			// sent rather than left in the queue.
			tracker.dispatch();
			tracker.stopSession();
		}
		// The field is reset even when it was already null, so a later startSession always passes
		// its precondition.
		tracker = null;
	}


	/**
	 * Force an immediate dispatch.
	 */
	public static void dispatch()
	{
		if (tracker != null) {
			tracker.dispatch();
		}
	}
}
