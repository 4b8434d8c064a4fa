/*
 * Orders MediaServerManager.SettingsGroup items case-insensitively by the name of each group's
 * representative setting. SharedFolderAdapter uses it to sort groups before laying out each header
 * and its members. The adapter reference is stored but comparison does not depend on it.
 */
package com.dalrelio.dmc.user_settings;

import com.dalrelio.dmc.MediaServerManager;

import java.util.Comparator;

/**
 * Comparator used to sort folder list items by their user-visible name.
 */
class FolderNameComparator implements Comparator {
    final SharedFolderAdapter adapter;

    FolderNameComparator(final SharedFolderAdapter adp) {
        adapter = adp;
    }

    public int compareByName(
            final MediaServerManager.SettingsGroup g1,
            final MediaServerManager.SettingsGroup g2) {
        // Both groups must have a non-null setting with a non-null name. "music" and "Movies"
        // compare as "movies" first.
        return g1.getSetting().name().compareToIgnoreCase(g2.getSetting()
                .name());
    }

    //////////////////
    // Comparator overrides

    @Override
    public int compare(final Object lhs, final Object rhs) {
        return compareByName((MediaServerManager.SettingsGroup) lhs,
                (MediaServerManager.SettingsGroup) rhs);
    }
}
