/*
 * Application singleton: onCreate records the instance, starts analytics, loads preferences and
 * build flags, creates the ProviderRegistry, initializes the base class with the internal data
 * directory and adds a default playlist. As ClientFactory it builds UpnpDeviceHost devices and
 * names the cache folders. It also counts running tasks so the progress indicator shows while any
 * run.
 */
package com.dalrelio.dmc;

import android.content.Context;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.common.Application;
import com.dalrelio.imagecache.ClientFactory;
import com.dalrelio.imagecache.FileUtils;
import com.dalrelio.imagecache.Releasable;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.common.AppDirs;
import com.dalrelio.dmc.common.AppPreferences;
import com.dalrelio.dmc.common.Analytics;
import com.dalrelio.dmc.common.BuildFlags;
import com.dalrelio.dmc.common.CommonUtils;
import com.dalrelio.dmc.common.ForegroundTask;
import com.dalrelio.dmc.common.ProviderRegistry;
import com.dalrelio.dmc.persistent_playlists.PlaylistManager;
import com.dalrelio.dmc.views.DMCActionBar;

import java.io.File;

public final class DMCApplication extends Application implements ClientFactory {

    /**
     * getInstance returns null until onCreate runs, and getAppState then throws
     * NullPointerException.
     */
    private static DMCApplication instance;

    /**
     * Only the 0 to 1 and 1 to 0 transitions of this count touch the progress indicator.
     */
    private int runningTaskCount = 0;
    private String dmrUdn = null;
    private ProviderRegistry appState = null;

    public static DMCApplication getInstance() {
        return instance;
    }

    /**
     * AppDirs.initStorage runs before the var directory is asked for; any failure goes to
     * analytics and is rethrown unchecked, aborting onCreate.
     */
    private String resolveDataDirPath() {
        AppDirs.initStorage();
        try {
            final File varDir = AppDirs.getInternalVarDir();
            final File ensuredDir = FileUtils.ensureDirectory(varDir);
            return ensuredDir.getCanonicalPath();
        } catch (Exception e) {
            ErrorLogger.logError(e);
            throw new RuntimeException(e);
        }
    }

    public static ProviderRegistry getAppState() {
        return getInstance().appState;
    }

    public void setActionBarTitle(String str) {
        DMCActionBar actionbar = CommonUtils.getActionBar(getTopActivity());
        if (actionbar != null) {
            actionbar.showStatus();
            actionbar.setStatusText(str);
        }
    }

    /**
     * Calls must be balanced with onTaskStopped. E.g. two overlapping tasks: count 1 (shown), 2,
     * 1, 0 (hidden). With no top activity when the count reaches 1, the indicator stays hidden for
     * that run.
     */
    public void onTaskStarted() {
        runningTaskCount++;
        if (getTopActivity() != null && runningTaskCount == 1) {
            CommonUtils.setProgressVisible(getTopActivity(), true);
        }
    }

    public void onTaskStopped() {
        runningTaskCount--;
        if (getTopActivity() != null && runningTaskCount == 0) {
            CommonUtils.setProgressVisible(getTopActivity(), false);
        }
    }

    @Override
    public Releasable createClient(Context context, String udn, String deviceModel) {
        return new UpnpDeviceHost(context, udn, deviceModel);
    }

    @Override
    public File getDataDirectory() {
        return AppDirs.getInternalCachesDir();
    }

    @Override
    public File getStorageDirectory() {
        return AppDirs.getExternalCachesDir();
    }

    public DMCActionBar getActionBar() {
        return CommonUtils.getActionBar(getTopActivity());
    }

    @Override
    public Releasable getClient() {
        // Delegates to getDmcDevice, which reads super.getClient, so this override does not call
        // itself.
        return getDmcDevice();
    }

    public String getUdn() {
        // The preference is read once; because checkTrue has an empty body, an empty string is
        // cached and never reread.
        if (dmrUdn == null) {
            dmrUdn = AppPreferences.getPreferences().getString("dmr_udn", "");
            Preconditions.checkTrue(dmrUdn.length() != 0);
        }
        return dmrUdn;
    }

    @Override
    public File getCacheRoot() {
        return AppDirs.getDeviceIconsDir();
    }

    protected void createDefaultPlaylist() {
        // Only premium builds get a playlist, and only when none exist; exceptions are logged and
        // swallowed so startup goes on.
        if (BuildFlags.getInstance().isPremium()) {
            // create default playlist when none exists
            try {
                PlaylistManager.getInstance();
                int count = PlaylistManager.getInstance().getCount();
                if (count == 0) {
                    PlaylistManager.getInstance().createPlaylist(
                            getLocalizedString(R.string.str_untitled_playlist));
                }
            } catch (Exception e) {
                ErrorLogger.logError(e);
            }
        }
    }

    public UpnpDeviceHost getDmcDevice() {
        return (UpnpDeviceHost) super.getClient();
    }

    @Override
    public void onCreate() {

        // Assigned before super.onCreate so getInstance returns this object from here on.
        DMCApplication.instance = this;
        super.onCreate();

        Analytics.startSession(this, getString(R.string.web_property_id));

        Analytics.trackEvent(Analytics.categoryMisc, Analytics.eventApplicationStartup, null, 0);
        Analytics.dispatch();

        AppPreferences.getPreferences();

        BuildFlags.getInstance(); // warm up
        this.appState = new ProviderRegistry();

        initialize(resolveDataDirPath());

        ForegroundTask.warmUp();

        createDefaultPlaylist();
    }
}
