package com.dalrelio.dmc.common;

import static com.dalrelio.debug.Preconditions.checkTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.common.Application;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.user_settings.PlayerSettings;
import com.dalrelio.dmc.user_settings.SharedFolders;

import java.util.Map;
import java.util.UUID;

/**
 * This is the provider for application settings. 
 *  
 * In order to read or write and application setting, use
 * 
 *  SharedPreferences prefs = AppPreferences.getPreferences();
 *  
 *  NOTE: the above call is NOT const. The first call may take considerably more than the rest.
 * 
 * 
 */
public class AppPreferences {

	// This is the key used to store the frontend playback type
	public static final String DMR_FRONTEND_KEY = "dmr_frontend";	

	// Will be used to identify our player instance on the network
	public static final String DMR_UDN_KEY = "dmr_udn";

	// This is the key used to store the network interface chosen by the user
	// Defaults to the null string ""
	public static final String SELECTED_INTERFACE_KEY = "string_selected_interface_key";
	// This is the key used to store the IP address to listen on for the chosen network interface
	// Defaults to 0.0.0.0
	public static final String SELECTED_IP_KEY = "string_selected_ip_key";
	// This is the key used to store the user-visible name of this app's media server
	// Defaults to string default_dms_name + " (" + Build.MODEL + ")"
	public static final String DMS_NAME_KEY = "dms_name";
	// This is the key used to store the user-visible name of this app's media renderer
	// Defaults to string default_dmr_name + " (" + Build.MODEL + ")"
	public static final String DMR_NAME_KEY = "dmr_name";
	
	public static final String RECENT_SHARED_FOLDER_KEY = "recently_chosen_shared_folder";
	public static final String SHARE_DCIM_KEY = "dms_share_enabled_DCIM";
	public static final String SHARE_MOVIES_KEY = "dms_share_enabled_Movies";
	public static final String SHARE_MUSIC_KEY = "dms_share_enabled_Music";
	public static final String SHARE_PICTURES_KEY = "dms_share_enabled_Pictures";

	public static final String FORCE_CREATE_PLAYBACK_KEY = "dmc_force_create_playback";

	public static final String EXIT_COUNT_KEY = "exits_count";
	
	public static final String YOUTUBE_QUALITY_KEY = "dmr_youtube_video_quality";		
	
	/**
	 * Set after the first getPreferences call has migrated values and applied defaults. Later
	 * calls only return the preferences.
	 */
	private static boolean initialized = false; 	

	/**
	 * Writes only keys that are missing, so stored values survive. All writes go through one
	 * editor, committed once at the end.
	 */
	private static void setDefaults(SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();

		if (!prefs.contains(SELECTED_INTERFACE_KEY)) {
			editor.putString(SELECTED_INTERFACE_KEY, "");
		}

		if (!prefs.contains(SELECTED_IP_KEY)) {
			editor.putString(SELECTED_IP_KEY, "0.0.0.0");
		}

		if (!prefs.contains(FORCE_CREATE_PLAYBACK_KEY)) {
			editor.putBoolean(FORCE_CREATE_PLAYBACK_KEY, true);
		}

		if (!prefs.contains(DMS_NAME_KEY)) {
			// The default name gets the device model appended; for example "Name" on model "X"
			// gives "Name (X)".
			String dms_name = Application.getInstance().getString(R.string.default_dms_name) + " (" + Build.MODEL + ")";
			editor.putString(DMS_NAME_KEY, dms_name);
		}

		if (!prefs.contains(DMR_NAME_KEY)) {
			String dmr_name = Application.getInstance().getString(R.string.default_dmr_name) + " (" + Build.MODEL + ")";
			editor.putString(DMR_NAME_KEY, dmr_name);
		}

		PlayerSettings.applyDefaults(prefs, editor);
			
		if (!prefs.contains(AppPreferences.DMR_UDN_KEY)) {
			// Generated only when absent and then kept, so the renderer keeps one identity across
			// launches. Its form is "uuid:" followed by a random UUID.
			String dmr_udn = "uuid:" + UUID.randomUUID().toString();
			editor.putString(AppPreferences.DMR_UDN_KEY, dmr_udn);
		}

		if (!prefs.contains(AppPreferences.EXIT_COUNT_KEY)) {
			editor.putInt(AppPreferences.EXIT_COUNT_KEY, 0);
		}
		
		// commit writes synchronously and returns false on failure, which checkTrue reports.
		boolean success = editor.commit();
		checkTrue(success);
	}

	/**
	 * Copies values from the old "arkmc" preference file into the given preferences, then empties
	 * the old file.
	 */
	private static void migrateLegacy(SharedPreferences current) {
		// detect legacy instance of saved values and migrate them
		String appName = "arkmc";
		int legacyMode = Context.MODE_PRIVATE;

		SharedPreferences sp = DMCApplication.getInstance().getSharedPreferences(appName, legacyMode);
		Map<String, ?> all = sp.getAll();

		if (all.isEmpty()) {
			// no migration necessary
		} else {
			// try migrate the values
			// Defaults will be applied to the new location as part of the setup

			if (sp.contains(DMR_UDN_KEY)) {
				SharedPreferences.Editor editor = current.edit();
				String r = sp.getString(DMR_UDN_KEY, "uuid:" + UUID.randomUUID().toString());
				editor.putString(DMR_UDN_KEY, r);
				
				boolean b = editor.commit();
				checkTrue(b);
			}	
			
			if (sp.contains(DMR_UDN_KEY)) {
				SharedPreferences.Editor editor = current.edit();
				String r = sp.getString(DMR_UDN_KEY, "uuid:" + UUID.randomUUID().toString());
				editor.putString(DMR_UDN_KEY, r);
				
				boolean b = editor.commit();
				checkTrue(b);
			}	
			
			// Folder sharing is carried over only when all four flags exist. Otherwise none of
			// them are.
			if (sp.contains(SHARE_DCIM_KEY) &&
				sp.contains(SHARE_MOVIES_KEY) &&
				sp.contains(SHARE_MUSIC_KEY) &&
				sp.contains(SHARE_PICTURES_KEY)) {

				boolean share_dcim = sp.getBoolean(SHARE_DCIM_KEY, false);
				boolean share_movies = sp.getBoolean(SHARE_MOVIES_KEY, false);
				boolean share_music = sp.getBoolean(SHARE_MUSIC_KEY, false);
				boolean share_pictures = sp.getBoolean(SHARE_PICTURES_KEY, false);
				SharedFolders.resetFolders(share_dcim, share_movies, share_music, share_pictures);
			}
			
			// Clearing the old file makes getAll empty next time, so this branch runs only once.
			SharedPreferences.Editor editor = sp.edit();
			editor.clear();
			
			boolean b = editor.commit();
			checkTrue(b);
		}
	}
	
	public static SharedPreferences getPreferences() {		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DMCApplication.getInstance());

		// Migration must come before defaults. setDefaults skips keys already present, so migrated
		// values win over generated ones, such as an old UDN over a new one.
		if (!initialized) {
			// migrate existing values to a single sharedPreference object
			migrateLegacy(prefs);

			// part 2: Perform DEFAULT definitions of preference values
			setDefaults(prefs);

			// mark the setup as done
			initialized = true;
		}
		return prefs;
	}
}
