/*
 * Orders folder picker entries by file name, ignoring case. When the owning adapter shows files,
 * directories come before plain files and names only decide the order within each kind. compare
 * casts raw objects to FolderEntry, so the list being sorted must hold only FolderEntry items.
 */
package com.dalrelio.dmc.user_settings;

import java.util.Comparator;

class FileEntryComparator implements Comparator {
    final ChooseSharedFolderActivity.FolderAdapter owner;

    FileEntryComparator(
            final ChooseSharedFolderActivity.FolderAdapter impl) {
        owner = impl;
    }

    public int compareEntries(
            final ChooseSharedFolderActivity.FolderAdapter.FolderEntry lhs,
            final ChooseSharedFolderActivity.FolderAdapter.FolderEntry rhs) {
        int result;

        // showFiles is read on every comparison, so it must not change while a sort is running.
        if (owner.showFiles) {
            boolean lhsDir = lhs.file.isDirectory();
            boolean rhsDir = rhs.file.isDirectory();

            if (lhsDir == rhsDir) {
                result = lhs.file.getName().compareToIgnoreCase(rhs.file.getName());
            } else {
                // With showFiles on, directory "zeta" and file "Alpha.txt" give -1: the directory
                // sorts first even though its name would sort later.
                if (lhsDir && !rhsDir) {
                    result = -1;
                } else {
                    result = 1;
                }
            }
        } else {
            // With showFiles off, the same pair compares by name alone, so "Alpha.txt" sorts
            // first.
            result = lhs.file.getName().compareToIgnoreCase(rhs.file.getName());
        }

        return result;
    }

    ////////////////
    // java.util.Comparator overrides

    @Override
    public int compare(
            final Object lhsObj,
            final Object rhsObj) {
        return compareEntries((ChooseSharedFolderActivity.FolderAdapter
                        .FolderEntry) lhsObj,
                (ChooseSharedFolderActivity.FolderAdapter.FolderEntry) rhsObj);
    }
}
