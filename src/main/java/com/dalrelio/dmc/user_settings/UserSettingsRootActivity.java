/*
 * Builds the settings screen in code. It holds four categories: network (interface picker), DMC
 * (force-create checkbox), DMS (server name and a link to the shared folder editor, full builds
 * only) and DMR (renderer name, frontend and quality lists). The interface picker and the two name
 * preferences compare the stored value after their dialog closes and show a restart dialog when it
 * changed. A PreferenceSummaryListener is registered on the shared preferences in onResume and
 * removed in onPause.
 */
package com.dalrelio.dmc.user_settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.InputFilter;
import android.util.Pair;
import android.widget.EditText;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.common.Application;
import com.dalrelio.dmc.common.ArkmcPreferenceActivity;
import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.BuildFlags;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.imagecache.NetworkUtils.AddressUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collection;

public class UserSettingsRootActivity
    extends ArkmcPreferenceActivity
{
    /**
     * Offers an automatic entry first, then one entry for each IPv4 interface address. Each stored
     * value is the interface name and address joined by a single space, and it is split back into
     * two preference keys when saved.
     */
    private class NetworkInterfacePreference
        extends ListPreference
    {
        private static final String DEFAULT_INTERFACE="";
        private static final String DEFAULT_ADDRESS="0.0.0.0";
        /**
         * Value in effect when this object was created. onDialogClosed compares it with the stored
         * value to decide whether to warn about a restart.
         */
        private String appliedValue=currentValue();

        NetworkInterfacePreference(Context context) {
            super(context);

            setTitle(R.string.settings_network_connection_title);
            setDialogTitle(R.string.settings_network_connection_dialog_title);
            setSummary(context.getString(R.string.settings_network_connection_summary) + buildSummary());

            // build entries list on the fly
            ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
            ArrayList<CharSequence> entryValues = new ArrayList<CharSequence>();

            entries.add(autoEntry());
            entryValues.add(autoValue());

            Collection<Pair<NetworkInterface,InetAddress>> ipV4 = AddressUtils.filterIpv4(AddressUtils.listInterfaceAddresses());
            for (Pair<NetworkInterface,InetAddress> entry : ipV4) {
                entries.add(formatEntry(entry.first.getName(), entry.second.getHostAddress()));
                entryValues.add(formatValue(entry.first.getName(), entry.second.getHostAddress()));
            }

            setEntries(entries.toArray(new CharSequence[entries.size()]));
            setEntryValues(entryValues.toArray(new CharSequence[entryValues.size()]));

            // set default value
            setValue(currentValue());
        }

        private final Pair<String,String> splitValue(String value) {
            // <iface> <addr>
            int sep = value.indexOf(' ');
            return new Pair<String, String>(value.substring(0, sep), value.substring(sep + 1));
        }

        private final String formatEntry(String iface, String addr) {
            return iface.equals(DEFAULT_INTERFACE)
                    ? Application.getInstance().getString(R.string.settings_network_connection_auto)
                    : iface + " (" + addr + ")";
        }

        private final String formatValue(String iface, String addr) {
            return iface + " " + addr;
        }

        private final String buildSummary() {
            SharedPreferences pref = AppPreferences.getPreferences();
            String iface = pref.getString("string_selected_interface_key", DEFAULT_INTERFACE);
            String addr = pref.getString("string_selected_ip_key", DEFAULT_ADDRESS);
            return formatEntry(iface, addr);
        }

        private final String autoEntry() {
            return formatEntry(DEFAULT_INTERFACE, DEFAULT_ADDRESS);
        }

        private final String autoValue() {
            return formatValue(DEFAULT_INTERFACE, DEFAULT_ADDRESS);
        }

        private final String currentValue() {
            SharedPreferences pref = AppPreferences.getPreferences();
            String iface = pref.getString("string_selected_interface_key", DEFAULT_INTERFACE);
            String addr = pref.getString("string_selected_ip_key", DEFAULT_ADDRESS);
            return formatValue(iface, addr);
        }

        @Override
        protected void onDialogClosed(boolean positiveResult) {
            // The superclass call comes first so that getValue returns the newly chosen entry
            // before it is split and stored.
            super.onDialogClosed(positiveResult);
            if (positiveResult) {
                Pair<String,String> iface = splitValue(getValue());
                SharedPreferences.Editor editor = AppPreferences.getPreferences().edit();
                editor.putString("string_selected_interface_key", iface.first);
                editor.putString("string_selected_ip_key", iface.second);
                editor.commit();
            }

            // Updating appliedValue here means that picking the same interface again later does
            // not repeat the dialog, while each real change does.
            if (!appliedValue.equals(currentValue())) {
                appliedValue = currentValue(); // also allow "close-aa, open, select-bb, close-aa, open, select-cc"
                setSummary(Application.getInstance().getString(R.string.settings_network_connection_summary) + buildSummary());

                showInterfaceRestartDialog();
            }
        }
    }

    /**
     * Text preference stored under the given key. Input is capped at MAX_NAME_LENGTH characters,
     * and a restart dialog appears when the stored value differs from the one read at
     * construction.
     */
    public class NamePreference
        extends EditTextPreference
    {
        private static final int MAX_NAME_LENGTH=63;
        private final String key;
        /**
         * Read only once, so after one change every later close of the dialog, even a cancel,
         * still counts as changed and shows the dialog again.
         */
        private final String initialValue;

        public NamePreference(Context context, String key) {
            super(context);

            this.key = key;
            Preconditions.checkNotNull(this.key);

            setKey(this.key);

            SharedPreferences pref = AppPreferences.getPreferences();
            this.initialValue = pref.getString(this.key, "");
            setSummary(initialValue);

            // limit size of input to valid length
            EditText e = getEditText();
            // The check expects no filters yet, because setFilters replaces the whole array rather
            // than adding to it.
            Preconditions.checkTrue(e.getFilters() == null || e.getFilters().length == 0);
            e.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAX_NAME_LENGTH) });
        }

        public boolean isValueChanged() {
            SharedPreferences pref = AppPreferences.getPreferences();
            String modifiedValue = pref.getString(this.key, "");
            return (!modifiedValue.equals(this.initialValue));
        }

        @Override
        protected void onDialogClosed(boolean positiveResult) {
            if (positiveResult) {
                EditText e = getEditText();

                String value = e.getText().toString();

                // Returning before the superclass call means a blank or whitespace-only name is
                // neither saved nor followed by a restart dialog.
                if (value.trim().length() == 0) {
                    // Do not save invalid values
                    return;
                }

                // The length filter should make this branch unreachable; if it is reached anyway,
                // the check flags it and the text is cut to 63 characters before saving.
                if (value.length() > MAX_NAME_LENGTH) {
                    Preconditions.checkTrue(false);
                    e.setText(value.substring(0, MAX_NAME_LENGTH));
                }
            }
            // On a positive result the superclass saves the edit text under the key, which
            // isValueChanged then reads back.
            super.onDialogClosed(positiveResult);
            if (isValueChanged()) {
                // Tell user to restart the app
                showDeviceNameRestartDialog();
            }
        }
    }

    NetworkInterfacePreference networkConnectionPref;
    NamePreference dmsNamePref; // null if not full
    NamePreference dmrNamePref;
    CheckBoxPreference forceCreatePlaybackPref;
    ListPreference youtubeQualityPref;

    /**
     * Active only between onResume and onPause.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new PreferenceSummaryListener(this);

    private PreferenceScreen buildPreferenceScreen() {
        PreferenceScreen screen = super.getPreferenceManager().createPreferenceScreen(this);

        // Network Settings

        PreferenceCategory networkCat = new PreferenceCategory(this);
        networkCat.setTitle(R.string.settings_network_category);
        screen.addPreference(networkCat);

        this.networkConnectionPref = new NetworkInterfacePreference(this);
        networkCat.addPreference(networkConnectionPref);

        // DMC settings

        PreferenceCategory dmcCat = new PreferenceCategory(this);
        dmcCat.setTitle(R.string.settings_dmc_category);
        screen.addPreference(dmcCat);

        forceCreatePlaybackPref = new CheckBoxPreference(this);
        forceCreatePlaybackPref.setKey("dmc_force_create_playback");
        forceCreatePlaybackPref.setTitle(R.string.settings_dmc_force_create_playback_title);
        forceCreatePlaybackPref.setSummary(R.string.settings_dmc_force_create_playback_summary);
        dmcCat.addPreference(forceCreatePlaybackPref);

        // DMS settings

        if (BuildFlags.getInstance().isFull()) {
            PreferenceCategory dmsCat = new PreferenceCategory(this);
            dmsCat.setTitle(R.string.settings_dms_category);
            // Always true here, because this block runs only in full builds.
            dmsCat.setEnabled(BuildFlags.getInstance().isFull());
            screen.addPreference(dmsCat);

            this.dmsNamePref = new NamePreference(this, "dms_name");
            dmsNamePref.setTitle(R.string.settings_dms_name_title);
            dmsNamePref.setDialogTitle(R.string.settings_dms_name_dialog_title);
            dmsCat.addPreference(dmsNamePref);

            PreferenceScreen sub = super.getPreferenceManager().createPreferenceScreen(this);
            // Tapping this sub-screen starts SharedFoldersListEditorActivity through its intent,
            // and that activity also requires a full build.
            sub.setIntent(new Intent(this, SharedFoldersListEditorActivity.class));
            sub.setTitle(R.string.settings_dms_shared_folders_title);
            sub.setSummary(R.string.settings_dms_shared_folders_summary);
            dmsCat.addPreference(sub);
        }

        // DMR settings

        PreferenceCategory dmrCat = new PreferenceCategory(this);
        dmrCat.setTitle(R.string.settings_dmr_category);
        screen.addPreference(dmrCat);

        this.dmrNamePref = new NamePreference(this, "dmr_name");
        dmrNamePref.setTitle(R.string.settings_dmr_name_title);
        dmrNamePref.setDialogTitle(R.string.settings_dmr_name_dialog_title);
        dmrCat.addPreference(dmrNamePref);

        {
            ListPreference frontend = new ListPreference(this);
            // PlayerSettings configures this list; no field keeps it, because nothing here reads
            // it again.
            PlayerSettings.setupFrontendPreference(frontend);
            dmrCat.addPreference(frontend);
        }

        this.youtubeQualityPref = new ListPreference(this);
        PlayerSettings.setupQualityPreference(this.youtubeQualityPref);
        dmrCat.addPreference(youtubeQualityPref);

        return screen;
    }

    @Override
    public void finish() {
        super.finish();
    }

    void showDeviceNameRestartDialog() {
        CommonUtils.showDialog(this, android.R.drawable.ic_dialog_info, R.string.alert_change_device_name_app_restart_required_title,
                R.string.alert_change_device_name_app_restart_required_message, R.string.btn_hide,
                null, null, new DismissClickListener(this));
    }

    void showInterfaceRestartDialog() {
        CommonUtils.showDialog(this, android.R.drawable.ic_dialog_info, R.string.alert_change_interface_app_restart_required_title,
                R.string.alert_change_interface_app_restart_required_message, R.string.btn_hide,
                null, null, new SettingsDialogClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.initDelegate(savedInstanceState, Analytics.pagePreferences);
        // The screen is built fresh on each create, so each preference reads the current stored
        // values at that time.
        super.setPreferenceScreen(buildPreferenceScreen());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // OnPause is called before OnDestroy
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so summaries are updated only while this screen
        // is in the foreground.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }
}
