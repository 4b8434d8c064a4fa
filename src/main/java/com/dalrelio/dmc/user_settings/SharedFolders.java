package com.dalrelio.dmc.user_settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

/**
 * Utility for maintaining and persisting a list of shared folders.
 */
public class SharedFolders {


    /**
     * One shared directory: a fixed id, an absolute path, a non-empty display name and an enabled
     * flag.
     */
    public static class SharedFolder {
        private final String id;
        private String path;
        private boolean enabled;
        private String name;

        /**
         * Used when loading, so a folder keeps its stored id across saves and loads.
         */
        private SharedFolder(
                final String i,
                final String p,
                final String n,
                final boolean e) {
            id = i;
            Preconditions.checkNotNull(id);
            setValues(p, n, e);
        }

        public SharedFolder(
                final String p,
                final String n,
                final boolean e) {
            // New folders get a random UUID as their id.
            id = UUID.randomUUID().toString();
            setValues(p, n, e);
        }

        private void setValues(
                final String p,
                final String n,
                final boolean e) {
            // The path must be absolute with no trailing slash, e.g. "/sdcard/Music". The name
            // must be non-empty.
            Preconditions.checkNotNull(p);
            Preconditions.checkTrue(p.startsWith("/"));
            Preconditions.checkTrue(!p.endsWith("/"));
            Preconditions.checkNotNull(n);
            Preconditions.checkTrue(n.length() > 0);

            path = p;
            name = n;
            enabled = e;
        }

        /**
         * True when f's path equals this path or lies below it.
         */
        public boolean containsPath(final SharedFolder f) {
            // Appending the separator makes a sibling with a longer name not match. "/a/bc/" does
            // not start with "/a/b/", but "/a/b/c/" does.
            String s1 = f.path + File.separator;
            String s2 = path + File.separator;
            return s1.startsWith(s2);
        }

        public boolean enabled() {
            return enabled;
        }

        public String getPath() {
            return path;
        }

        public String id() {
            return id;
        }

        public String name() {
            return name;
        }

        public void setEnabled(boolean value) {
            enabled = value;
        }

        /**
         * An empty name is ignored and the current name is kept.
         */
        public void setName(final String newName) {
            Preconditions.checkNotNull(newName);
            if (newName.length() > 0) {
                name = newName;
            }
        }
    }

    /**
     * Each folder is stored under indexed keys. Two folders give id_0, path_0, name_0, enabled_0,
     * then the same keys with _1, and size=2.
     */
    private static final String sizeKey = "size";
    private static final String idPrefix = "id_";
    private static final String pathPrefix = "path_";
    private static final String namePrefix = "name_";
    private static final String enabledPrefix = "enabled_";
    /**
     * Per process, so the size check for seeding runs at most once per process.
     */
    private static boolean seeded = false;

    /*
     * Enters the initial set of shared folders if folders have never been
     * shared or created.
     */
    private static void seedDefaults(final SharedPreferences prefs) {
        // Seeds only when no list has ever been saved. Saving writes the size key, so seeding
        // happens once per preferences file.
        if (!prefs.contains(sizeKey)) {
            ArrayList col = new ArrayList();

            File d0 = Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_DCIM);
            File d1 = Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_MOVIES);
            File d2 = Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_MUSIC);
            File d3 = Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES);

            // DCIM starts disabled. Movies, Music and Pictures start enabled.
            col.add(new SharedFolders.SharedFolder(d0.getAbsolutePath(), d0
                    .getName(), false));
            col.add(new SharedFolders.SharedFolder(d1.getAbsolutePath(), d1
                    .getName(), true));
            col.add(new SharedFolders.SharedFolder(d2.getAbsolutePath(), d2
                    .getName(), true));
            col.add(new SharedFolders.SharedFolder(d3.getAbsolutePath(), d3
                    .getName(), true));

            saveFolders(col);
        }
    }

    /**
     * Saves folder preference info.
     */
    public static void saveFolders(final Iterable col) {
        SharedPreferences sp = prefs();
        SharedPreferences.Editor e = sp.edit();
        // Clearing the whole file first drops keys left over from a longer earlier list.
        e.clear();

        int i = 0;
        for (Object obj : col) {
            SharedFolder f = (SharedFolder) obj;
            e.putString(idPrefix + i, f.id());
            e.putString(pathPrefix + i, f.getPath());
            e.putString(namePrefix + i, f.name());
            e.putBoolean(enabledPrefix + i, f.enabled());
            i += 1;
        }
        e.putInt(sizeKey, i);

        // commit writes synchronously and reports whether the write succeeded.
        boolean ok = e.commit();
        Preconditions.checkTrue(ok);
    }

    /**
     * Loads all folder preference information.
     */
    public static void loadFolders(final Collection col) {
        col.clear();

        SharedPreferences sp = prefs();
        // With no size key, the count is 0 and nothing is loaded.
        int count = sp.getInt(sizeKey, 0);

        for (int i = 0; i < count; i += 1) {
            // A missing key reads as "", and that fails the check below.
            String id = sp.getString(idPrefix + i, "");
            Preconditions.checkTrue(id.length() != 0);

            String path = sp.getString(pathPrefix + i, "");
            Preconditions.checkTrue(path.length() != 0);

            String name = sp.getString(namePrefix + i, "");
            Preconditions.checkTrue(name.length() != 0);

            boolean enabled = sp.getBoolean(enabledPrefix + i, false);
            col.add(new SharedFolders.SharedFolder(id, path, name, enabled));
        }
    }

    /**
     * Clears all existing preferences and sets up a default set with
     * the given enabled status.
     */
    public static void resetFolders(
            boolean enableDCIM,
            boolean enableMovies,
            boolean enableMusic,
            boolean enablePictures) {
        ArrayList a = new ArrayList();

        File d0 = Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_DCIM);
        File d1 = Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_MOVIES);
        File d2 = Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_MUSIC);
        File d3 = Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_PICTURES);

        a.add(new SharedFolders.SharedFolder(d0.getAbsolutePath(), d0.getName
                (), enableDCIM));
        a.add(new SharedFolders.SharedFolder(d1.getAbsolutePath(), d1.getName
                (), enableMovies));
        a.add(new SharedFolders.SharedFolder(d2.getAbsolutePath(), d2.getName
                (), enableMusic));
        a.add(new SharedFolders.SharedFolder(d3.getAbsolutePath(), d3.getName
                (), enablePictures));

        saveFolders(a);
    }

    /**
     * Returns container for shared folder preference values.
     */
    private static SharedPreferences prefs() {
        Context ctx = DMCApplication.getInstance();
        SharedPreferences prefs = ctx.getSharedPreferences("dms_shared_folders", Context.MODE_PRIVATE);

        // seeded is set before seedDefaults runs. Its saveFolders call comes back through prefs(),
        // and the flag stops it seeding again.
        if (!seeded) {
            seeded = true;
            seedDefaults(prefs);
        }

        return prefs;
    }
}
