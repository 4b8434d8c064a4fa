package com.dalrelio.dmc.user_settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.ListPreference;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest {

    // VlcPlayer is a stub: the built-in renderer's frontend setting offers Android's MediaPlayer and the
    // installed video players, never "vlc_mod".
    @Test
    public void theFrontendSettingOffersTheMediaPlayerAndInstalledPlayersButNotVlc() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "org.example.player";
        player.activityInfo.name = "org.example.player.Play";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setType("video/*"), player);

        ListPreference frontend = new ListPreference(app);
        PlayerSettings.setupFrontendPreference(frontend);

        assertEquals(Arrays.asList("android_mediaplayer", "3p_no_controll,org.example.player,org.example.player.Play"),
                Arrays.asList(frontend.getEntryValues()));
    }
}
