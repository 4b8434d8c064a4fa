/*
 * Passes row actions from a SharedFolderAdapter back to that adapter. Toggling a folder's enabled
 * flag updates the entry and calls refresh; selecting a row stores its id as selectedId and
 * redraws the list.
 */
package com.dalrelio.dmc.user_settings;

import com.dalrelio.debug.Preconditions;

class FolderRowListener implements SharedFolderAdapter.FolderActionListener {
    final SharedFolderAdapter adapter;

    FolderRowListener(SharedFolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onEnabledChanged(String id, boolean selected) {
        SharedFolderAdapter.FolderEntry entry = adapter.findEntryById(id);
        Preconditions.checkNotNull(entry);
        entry.folder.setEnabled(selected);
        adapter.refresh();
    }

    @Override
    public void onFolderSelected(String id) {
        adapter.selectedId = id;
        adapter.notifyDataSetChanged();
    }
}
