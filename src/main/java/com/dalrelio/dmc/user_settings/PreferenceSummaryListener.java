/*
 * Keeps the settings root activity's preference summaries equal to their stored values. Only the
 * server name, renderer name and YouTube quality keys are mirrored, each to its own preference on
 * the activity; changes to any other key do nothing.
 */
package com.dalrelio.dmc.user_settings;

import android.content.SharedPreferences;

/**
 * Preference change listener that keeps summary text in sync with the
 * currently selected values.
 */
class PreferenceSummaryListener
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    final UserSettingsRootActivity activity;

    PreferenceSummaryListener(final UserSettingsRootActivity act) {
        activity = act;
    }


    //////////////
    // SharedPreferences.OnSharedPreferenceChangeListener overrides

    @Override
    public void onSharedPreferenceChanged(
            final SharedPreferences sharedPreferences,
            final String key) {

        // The checks are independent ifs; each key matches at most one of them. A missing value
        // shows as an empty summary.
        if (key.equals("dms_name")) {
            activity.dmsNamePref.setSummary(sharedPreferences.getString(key,
                    ""));
        }

        if (key.equals("dmr_name")) {
            activity.dmrNamePref.setSummary(sharedPreferences.getString(key,
                    ""));
        }

        if (key.equals("dmr_youtube_video_quality")) {
            activity.youtubeQualityPref.setSummary(sharedPreferences.getString(key,
                    ""));
        }
    }
}
