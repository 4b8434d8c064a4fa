/*
 * Keeps the player choice and the video quality in shared preferences under the keys
 * "dmr_frontend" and "dmr_youtube_video_quality". applyDefaults fills in any missing key. The
 * setup methods configure ListPreference widgets whose stored values use the same strings, and the
 * getters turn those strings back into a frontend type, a third-party package and activity pair,
 * or a numeric quality range. A third-party value is a joined list of the prefix, package name and
 * activity name. setupFrontendPreference writes it and getThirdPartyChoice splits it, so both must
 * keep that three-element layout.
 */
package com.dalrelio.dmc.user_settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.ListPreference;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.imagecache.ObjectPair;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.dmc.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerSettings {
    
    /**
     * Frontend types returned by getFrontendType, each matching one form of the stored preference
     * string.
     */
    final public static int FRONTEND_ANDROID = 1;
    final public static int FRONTEND_VLC = 2;
    final public static int FRONTEND_THIRD_PARTY = 3;
    
    /**
     * Stored preference strings; the third-party prefix is the first element of a joined
     * three-part value.
     */
    final private static String ANDROID_MEDIAPLAYER_VALUE = "android_mediaplayer";
    final private static String VLC_VALUE = "vlc_mod";
    final private static String THIRD_PARTY_PREFIX = "3p_no_controll";
    
    final public static String QUALITY_1080P = "1080p";
    final public static String QUALITY_720P = "720p";
    final public static String QUALITY_360P = "360p";
    
    /**
     * Bounds on the smaller screen dimension for picking a default quality, reused as range limits
     * in getQualityRange.
     */
    final public static int THRESHOLD_1080P = 1000;
    final public static int THRESHOLD_720P = 600;
    
    /**
     * Writes a default only for keys absent from prefs, so existing choices are kept; the caller
     * owns the editor and must commit or apply it for the defaults to persist.
     */
    public static final void applyDefaults(
            SharedPreferences prefs, 
            SharedPreferences.Editor editor) {
        
        if (!prefs.contains("dmr_frontend"))
            editor.putString("dmr_frontend", ANDROID_MEDIAPLAYER_VALUE);
        
        if (!prefs.contains("dmr_youtube_video_quality")) {
            // The smaller dimension makes the result independent of orientation; e.g. 720x1280
            // gives 720, below 1000 but at least 600, so 720p, while 1080x1920 gives 1080p and
            // 480x800 gives 360p.
            int px = Math.min(DMCApplication.getInstance().getScreenHeight(),
                    DMCApplication.getInstance().getScreenWidth());
            String q = QUALITY_1080P;
            if (px >= THRESHOLD_1080P)
                q = QUALITY_1080P;
            else if (px >= THRESHOLD_720P)
                q = QUALITY_720P;
            else
                q = QUALITY_360P;
            
            editor.putString("dmr_youtube_video_quality", q);
        }
    }
    
    public static void setupFrontendPreference(ListPreference frontendPreference) {
        frontendPreference.setKey("dmr_frontend");
        frontendPreference.setTitle(R.string.settings_dmr_frontend_title);
        frontendPreference.setSummary(R.string.settings_dmr_frontend_summary);
        frontendPreference.setDialogTitle(R.string.settings_dmr_frontend_list_dialog_title);
        // Entries and entry values are built in parallel, so index i of one must match index i of
        // the other.
        List<CharSequence> entries = new ArrayList<CharSequence>();
        List<CharSequence> entryValues = new ArrayList<CharSequence>();
        
        {
            // The built-in media player is always the first entry.
            String label = DMCApplication.getInstance().
                    getLocalizedString(R.string.settings_dmr_frontend_title_mediaplayer);
            entries.add(label);
            entryValues.add(ANDROID_MEDIAPLAYER_VALUE);
        }
        
        // Find 3rd party players.
        Intent queryIntent = new Intent();
        // Any activity that resolves a view intent for a video MIME type is offered as a
        // third-party player.
        queryIntent.setAction(Intent.ACTION_VIEW);
        queryIntent.setType("video/*");
        
        List<ResolveInfo> infoList = 
                DMCApplication.getInstance().getPackageManager().
                queryIntentActivities(queryIntent, 0);
        for (ResolveInfo info : infoList) {
            ActivityInfo ai = info.activityInfo;
            // Results without activity details are skipped because both names are needed to build
            // the value.
            if (ai == null)
                continue;
            String activityName = ai.name;
            String packageName = ai.packageName;
            if (activityName == null || packageName == null)
                continue;
            // Value layout is prefix, package, activity; getThirdPartyChoice requires exactly
            // these three elements after splitting.
            List<CharSequence> values = new ArrayList<CharSequence>();
            values.add(THIRD_PARTY_PREFIX);
            values.add(packageName);
            values.add(activityName);
            String value = CommonUtils.joinEscaped(values);
            CharSequence label = 
                    info.loadLabel(DMCApplication.getInstance().getPackageManager());
            // Falls back to the package name when no label loads.
            if (label == null)
                label = packageName;
            entries.add(label.toString());
            entryValues.add(value);
        }
        
        frontendPreference.setEntries(
                entries.toArray(new CharSequence[entries.size()]));
        frontendPreference.setEntryValues(
                entryValues.toArray(new CharSequence[entryValues.size()]));
    }
    
    public static void setupQualityPreference(ListPreference qualityPreference) {
        qualityPreference.setKey("dmr_youtube_video_quality");
        qualityPreference.setTitle(R.string.settings_dmr_youtube_video_quality_title);
        // The summary shows the stored quality string, or empty text when none is stored.
        String currentValue = AppPreferences.getPreferences().
                getString("dmr_youtube_video_quality", "");
        qualityPreference.setSummary(currentValue);
        qualityPreference.setDialogTitle(R.string.settings_dmr_youtube_video_quality_list_dialog_title);
        List<CharSequence> entries = new ArrayList<CharSequence>();
        List<CharSequence> entryValues = new ArrayList<CharSequence>();
        
        // Labels and stored values are identical and match the strings applyDefaults writes and
        // getQualityRange reads.
        entries.add(QUALITY_1080P);
        entryValues.add(QUALITY_1080P);
        entries.add(QUALITY_720P);
        entryValues.add(QUALITY_720P);
        entries.add(QUALITY_360P);
        entryValues.add(QUALITY_360P);
        
        qualityPreference.setEntries(
                entries.toArray(new CharSequence[entries.size()]));
        qualityPreference.setEntryValues(
                entryValues.toArray(new CharSequence[entryValues.size()]));
    }
    
    /**
     * Maps the stored string to a frontend type, defaulting to the Android player when the key is
     * missing. Third-party values are recognised by the prefix followed by a comma. An
     * unrecognised value fails the precondition check; if that check returns, the result stays
     * FRONTEND_ANDROID.
     */
    public static final int getFrontendType() {
        String value = AppPreferences.getPreferences().
                getString("dmr_frontend", ANDROID_MEDIAPLAYER_VALUE);
        int frontendType = FRONTEND_ANDROID;
        if (value.equals(ANDROID_MEDIAPLAYER_VALUE))
            frontendType = FRONTEND_ANDROID;
        else if (value.equals(VLC_VALUE))
            frontendType = FRONTEND_VLC;
        else if (value.startsWith(THIRD_PARTY_PREFIX + ","))
            frontendType = FRONTEND_THIRD_PARTY;
        else
            Preconditions.checkTrue(false);
        return frontendType;
    }
    
    /**
     * Package and activity names of the chosen external player, parsed from the stored value.
     */
    public static class ThirdPartyPlayer {
        public String packageName; 
        public String activityName; 
    }
    
    /**
     * Returns null when the stored frontend is not third-party or its value does not split into
     * exactly three elements; split failures are logged.
     */
    public static ThirdPartyPlayer getThirdPartyChoice() {
        int frontentType = getFrontendType();
        Preconditions.checkTrue(frontentType == FRONTEND_THIRD_PARTY);
        if (frontentType != FRONTEND_THIRD_PARTY)
            return null;
        
        String value = AppPreferences.getPreferences().getString("dmr_frontend", "");
        List<String> elements = new ArrayList<String>();
        try {
            CommonUtils.splitInto(value, elements);
            // Throwing here gives a wrong element count the same logging and null return as a
            // split failure.
            if (elements.size() != 3)
                throw new Exception();
        } catch (Exception exception) {
            ErrorLogger.logError(exception);
            return null;
        }
        
        ThirdPartyPlayer player = new ThirdPartyPlayer();
        // Element 0 is the prefix and is not needed here.
        player.packageName = elements.get(1);
        player.activityName = elements.get(2);
        return player;
    }
    
    /**
     * Returns lower and upper bounds on the same scale as the thresholds: 360p gives 1 to 599,
     * 720p gives 600 to 1000, and 1080p gives 1000 to 1000000. A missing key or an unknown string
     * is treated as 360p.
     */
    public static ObjectPair getQualityRange() {
        String value = AppPreferences.getPreferences().
                getString("dmr_youtube_video_quality", QUALITY_360P);
        ObjectPair range;
        if (value.equals(QUALITY_360P)) {
            range = new ObjectPair(1, THRESHOLD_720P - 1);
        } else if (value.equals(QUALITY_720P)) {
            range = new ObjectPair(THRESHOLD_720P, THRESHOLD_1080P);
        } else if (value.equals(QUALITY_1080P)) {
            range = new ObjectPair(THRESHOLD_1080P, 1000000);
        } else {
            range = new ObjectPair(1, THRESHOLD_720P - 1);
        }
        
        return range;
    }
    
}
