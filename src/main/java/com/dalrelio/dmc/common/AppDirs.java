/*
 * Builds the app's storage paths and prunes and migrates them once at startup through initStorage.
 * The internal and external var and cache roots each hold a subdirectory named 3564. When that
 * subdirectory is not an existing directory, the whole root is deleted, so content under any other
 * name is dropped; nothing is created here. After that, the uuid from a legacy dmr directory under
 * the root directory moves into preferences and the legacy var directory is removed. Outside the
 * lite build, the dms and playlists folders move from the root directory into the per-package app
 * directory.
 */
package com.dalrelio.dmc.common;

import android.content.SharedPreferences;
import android.os.Environment;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.imagecache.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Scanner;

public class AppDirs {
    public static void initStorage() {
        // The four directory steps have no try of their own, so an exception from one skips every
        // later step and lands in the outer catch. The last three steps catch and log their own
        // errors, so they never stop each other.
        try {
            // 1. <internal files dir>/var/<version>
            ensureInternalVarDir();

            // 2. <external files dir>/var/<version>
            ensureExternalVarDir();

            // 3. <internal cache dir>/caches/<version>
            ensureInternalCachesDir();

            // 4. <external files dir>/caches/<version>
            ensureExternalCachesDir();

            migrateUuid();

            // 5. remove the old var dir
            removeLegacyVarDir();

            migrateLegacyDirs();

        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    static public File getAppDir() {
        // The layout is <external storage>/<localized app name>/<package name>. The first part
        // equals getRootDir, so the legacy folders sit one level above their new home.
        File rootDir = new File(Environment.getExternalStorageDirectory(), DMCApplication.getInstance().getLocalizedString(R.string.app_name));
        return new File(rootDir, DMCApplication.getInstance().getPackageName());
    }

    public static File getInternalVarDir() {
        return new File(internalVarDir(), String.valueOf(3564L));
    }

    public static File getExternalVarDir() {
        return new File(externalVarDir(), String.valueOf(3564L));
    }

    public static File getInternalCachesDir() {
        return new File(cacheRootDir(), String.valueOf(3564L));
    }

    public static File getDmsDir() {
        return new File(getAppDir(), "dms");
    }

    public static File getDeviceIconsDir() {
        return new File(getInternalCachesDir(), "device_icons");
    }

    private static void removeLegacyVarDir() {
        try {
            File oldVarDir = legacyVarDir();
            if (oldVarDir.exists()) {
                FileUtils.deleteRecursively(oldVarDir);
            }

        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    public static File getPlaylistsDir() {
        return new File(getAppDir(), "playlists");
    }

    private static void ensureInternalVarDir() {
        if (!FileUtils.isExistingDirectory(getInternalVarDir())) {
            // Deletes the root itself, not just the versioned child, so leftovers under other
            // subdirectory names go too. The directory is not recreated here.
            FileUtils.deleteRecursively(internalVarDir());
        }
    }

    private static void ensureExternalVarDir() {
        if (!FileUtils.isExistingDirectory(getExternalVarDir())) {
            FileUtils.deleteRecursively(externalVarDir());
        }
    }

    private static void ensureInternalCachesDir() {
        if (!FileUtils.isExistingDirectory(getInternalCachesDir())) {
            FileUtils.deleteRecursively(cacheRootDir());
        }
    }

    private static void migrateUuid() {
        try {
            File dmrDir = dmrDir();
            if (dmrDir.exists()) {
                // migrate uuid from file into settings
                File uuidFile = new File(dmrDir, "uuid");
                if (uuidFile.exists()) {
                    String uuid;
                    try (java.util.Scanner scanner = new java.util.Scanner(new FileInputStream(uuidFile))) {
                        // A first line "abc" is stored as "uuid:abc". An empty file makes nextLine
                        // throw, and the outer catch then logs it without deleting the dmr
                        // directory, so the migration runs again on the next start.
                        uuid = "uuid:" + scanner.nextLine();
                    }

                    SharedPreferences.Editor editor = AppPreferences.getPreferences().edit();
                    editor.putString("dmr_udn", uuid);
                    Preconditions.checkTrue(editor.commit());
                }

                // remove the whole legacy dir
                FileUtils.deleteRecursively(dmrDir);
            }

        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    private static void migrateLegacyDirs() {
        try {
            // Lite builds skip the whole migration and never create the app directory here.
            if (!BuildFlags.getInstance().isLite()) {
                FileUtils.ensureDirectory(getAppDir());
                // A folder moves only when the new location is absent and the old one exists, so
                // an existing target is never overwritten. renameTo has to return true to pass the
                // precondition check.
                if (!getDmsDir().exists()) {
                    String oldDmsDirPath = getRootDir() + File.separator + "dms";
                    File oldDmsDir = new File(oldDmsDirPath);
                    if (oldDmsDir.exists()) {
                        Preconditions.checkTrue(oldDmsDir.renameTo(getDmsDir()));
                        FileUtils.deleteRecursively(new File(oldDmsDirPath));
                    }
                }

                if (!getPlaylistsDir().exists()) {
                    String oldPlaylistsDirPath = getRootDir() + File.separator + "playlists";
                    File oldPlaylistsDir = new File(oldPlaylistsDirPath);
                    if (oldPlaylistsDir.exists()) {
                        Preconditions.checkTrue(oldPlaylistsDir.renameTo(getPlaylistsDir()));
                        FileUtils.deleteRecursively(new File(oldPlaylistsDirPath));
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    private static File internalVarDir() {
        return new File(DMCApplication.getInstance().getFilesDir(), "var");
    }

    private static File externalVarDir() {
        return new File(DMCApplication.getInstance().getExternalFilesDir(null), "var");
    }

    private static File cacheRootDir() {
        return new File(DMCApplication.getInstance().getCacheDir(), "caches");
    }

    private static File dmrDir() {
        return new File(getRootDir(), "dmr");
    }

    private static File legacyVarDir() {
        return new File(getRootDir(), "var");
    }

    public static File getRootDir() {
        return new File(Environment.getExternalStorageDirectory(), DMCApplication.getInstance().getLocalizedString(R.string.app_name));
    }

    public static File getExternalCachesDir() {
        return new File(externalCacheDir(), String.valueOf(3564L));
    }

    private static File externalCacheDir() {
        return new File(DMCApplication.getInstance().getExternalFilesDir(null), "caches");
    }

    private static void ensureExternalCachesDir() {
        if (!FileUtils.isExistingDirectory(getExternalCachesDir())) {
            FileUtils.deleteRecursively(externalCacheDir());
        }
    }
}
