package com.dalrelio.dmc.user_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.MediaServerManager;
import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.imagecache.NetworkUtils;
import com.dalrelio.launcher.AppLauncher;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserSettingsRootActivityTest {

    /** The prefs are cleared after each test; so are the flags that tell they were filled. */
    @Before
    public void forgetFilledPrefs() {
        // The field names must match the private statics of these classes, or the reflective set
        // throws.
        ReflectionHelpers.setStaticField(AppPreferences.class, "initialized", false);
        ReflectionHelpers.setStaticField(SharedFolders.class, "seeded", false);
    }

    /** Starts the app, opens main menu → Settings and returns the settings screen. */
    static UserSettingsRootActivity openSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppLauncher.bringUpWifi(app);
        Activity main = AppLauncher.launch(app);
        // Lets the main activity's posted start-up work run before its menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.main_menu_settings_id);
        // The started activity is not launched automatically; its intent is taken and built here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return (UserSettingsRootActivity) Robolectric.buildActivity(UserSettingsRootActivity.class, intent)
                .setup().get();
    }

    /** Clicks the preference's row in the settings list. */
    static void click(UserSettingsRootActivity activity, Preference preference) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares by identity, so the very preference object from the screen is required.
            // Throws if it has no row in this list.
            if (adapter.getItem(i) == preference) {
                list.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row for " + preference.getTitle());
    }

    static void choose(UserSettingsRootActivity activity, ListPreference preference, String value) {
        click(activity, preference);
        // findIndexOfValue gives -1 for a value not in the entry values, so value must be one of
        // them.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(preference.findIndexOfValue(value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void enterName(UserSettingsRootActivity activity, EditTextPreference preference, String name) {
        click(activity, preference);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The text goes into the preference's own EditText, which the dialog shows, before OK is
        // pressed.
        preference.getEditText().setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static CharSequence latestTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
    }

    @Test
    public void settingsAreStoredUnderTheirReadersKeysAndRestartAsked() throws Exception {
        // a third-party app that can view video
        Intent view = new Intent(Intent.ACTION_VIEW).setType("video/*");
        // Registers a video viewer with the package manager, so the player list gains a
        // third-party entry.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "org.example.player";
        player.activityInfo.name = "org.example.player.Play";
        player.nonLocalizedLabel = "Example player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(view, player);

        SharedPreferences prefs = AppPreferences.getPreferences();
        prefs.edit().putString("string_selected_interface_key", "eth1").putString("string_selected_ip_key",
                "10.1.1.5").commit();
        UserSettingsRootActivity settings = openSettings();
        // The summary ends as "interface (ip)".
        assertTrue(((Preference) settings.networkConnectionPref).getSummary().toString().endsWith("eth1 (10.1.1.5)"));

        // names: blank rejected, a change shows in the summary and asks to restart
        String serverName = prefs.getString("dms_name", null);
        // A name of only spaces is rejected, leaving the stored name as it was.
        enterName(settings, settings.dmsNamePref, "  ");
        assertEquals(serverName, prefs.getString("dms_name", null));
        enterName(settings, settings.dmsNamePref, "Living room");
        assertEquals("Living room", prefs.getString("dms_name", null));
        assertEquals("Living room", settings.dmsNamePref.getSummary());
        assertEquals(settings.getString(R.string.alert_change_device_name_app_restart_required_title), latestTitle());
        enterName(settings, settings.dmrNamePref, "Kitchen");
        assertEquals("Kitchen", prefs.getString("dmr_name", null));
        assertEquals("Kitchen", settings.dmrNamePref.getSummary());

        // force-create playback
        assertTrue(prefs.getBoolean("dmc_force_create_playback", true));
        click(settings, settings.forceCreatePlaybackPref);
        assertFalse(prefs.getBoolean("dmc_force_create_playback", true));

        // player: built-in or the third-party app, never VLC ("vlc_mod": VlcPlayer is a stub)
        ListPreference frontend = (ListPreference) settings.findPreference("dmr_frontend");
        // The third-party value packs a type, the package and the activity, separated by commas.
        assertEquals(Arrays.asList("android_mediaplayer", "3p_no_controll,org.example.player,org.example.player.Play"),
                Arrays.asList(frontend.getEntryValues()));
        assertEquals("Example player", frontend.getEntries()[1].toString());
        choose(settings, frontend, frontend.getEntryValues()[1].toString());
        assertEquals(PlayerSettings.FRONTEND_THIRD_PARTY, PlayerSettings.getFrontendType());
        assertEquals("org.example.player.Play", PlayerSettings.getThirdPartyChoice().activityName);

        // YouTube quality
        choose(settings, settings.youtubeQualityPref, PlayerSettings.QUALITY_720P);
        assertEquals("720p", settings.youtubeQualityPref.getSummary());
        assertEquals(PlayerSettings.THRESHOLD_720P, PlayerSettings.getQualityRange().getFirst());

        // network interface: Auto or a listed one (none here: NetworkUtils leaves out loopback, the only
        // interface of this JVM); leaving the one chosen before for Auto asks to restart, which quits
        ListPreference network = settings.networkConnectionPref;
        assertEquals("Auto", network.getEntries()[0].toString());
        choose(settings, network, " 0.0.0.0");
        assertEquals("", prefs.getString("string_selected_interface_key", null));
        assertEquals("0.0.0.0", prefs.getString("string_selected_ip_key", null));
        assertEquals("127.0.0.1", NetworkUtils.getLocalIpAddress(settings));
        assertEquals(settings.getString(R.string.alert_change_interface_app_restart_required_title), latestTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs up to two seconds of looper time, so the delayed quit can stop the media server
        // manager.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(null, MediaServerManager.getInstance());
    }
}
