package com.dalrelio.dmc.user_settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.MediaServerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter used to display shared folder configurations in a list.  User
 * interactions on the rows are reported through a
 * {@link SharedFolderAdapter.FolderActionListener}.
 */
public class SharedFolderAdapter extends BaseAdapter {
    final Context context;


    /**
     * Interface for receiving folder related user interaction events.
     */
    public interface FolderActionListener {
        /**
         * Callback invoked when a folder row is tapped.
         *
         * @param folderId The id of the folder being selected.
         */
        void onFolderSelected(String folderId);

        /**
         * Callback invoked when the user changes the enabled state of a
         * folder.
         *
         * @param folderId The id of the affected folder.
         * @param value    True if the folder is now enabled, false otherwise.
         */
        void onEnabledChanged(String folderId, boolean value);
    }

    /**
     * Data holder describing a list entry.
     */
    static class FolderEntry {
        public final SharedFolders.SharedFolder folder;
        public final boolean header;

        public FolderEntry(
                final SharedFolders.SharedFolder fld,
                final boolean isHeader) {
            folder = fld;
            header = isHeader;
        }
    }

    /**
     * Flat list of FolderEntry objects. Each header entry, holding a group's setting, is followed
     * by entries for that group's members. The index here equals the list position.
     */
    ArrayList entries = new ArrayList();
    FolderActionListener listener;
    /**
     * Id of the highlighted folder, or null. It is only kept while an entry with that id exists.
     */
    String selectedId;

    /////////////////
    // Construction

    public SharedFolderAdapter(Context ctx) {
        context = ctx;
        listener = new FolderRowListener(this);
        loadFolders();
    }

    /////////////////
    // Private helpers

    private void rebuildEntries(final ArrayList folders) {
        entries.clear();

        String oldSelId = selectedId;
        selectedId = null;

        ArrayList g = new ArrayList();
        MediaServerManager.groupSettings(folders, g);
        // Groups are ordered by name. Members keep the order groupSettings gives them.
        Collections.sort(g, new FolderNameComparator(this));

        for (Object obj : g) {
            final MediaServerManager.SettingsGroup sg =
                    (MediaServerManager.SettingsGroup) obj;
            FolderEntry hdr = new FolderEntry(sg.getSetting(), true);
            entries.add(hdr);
            for (Object obj2 : sg.getMembers()) {
                final SharedFolders.SharedFolder sf = (SharedFolders
                        .SharedFolder) obj2;
                entries.add(new FolderEntry(sf, false));
            }
        }

        // A selection whose folder is gone is cleared rather than left pointing at nothing.
        if (oldSelId != null && findEntryById(oldSelId) != null) {
            selectedId = oldSelId;
        }

        notifyDataSetChanged();
    }

    final FolderEntry findEntryById(final String id) {
        for (Object obj : entries) {
            FolderEntry ent = (FolderEntry) obj;
            if (ent.folder.id().equals(id)) {
                return ent;
            }
        }
        return null;
    }

    private int indexOfId(final String id) {
        for (int i = 0; i < entries.size(); i += 1) {
            if (((FolderEntry) entries.get(i)).folder.id().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds from the folders already in entries, so edits made to entries are regrouped and
     * re-sorted.
     */
    final void refresh() {
        rebuildEntries(snapshotFolders());
    }

    /**
     * Collects header and member folders alike. This is the complete folder list that is regrouped
     * and saved.
     */
    private ArrayList snapshotFolders() {
        ArrayList a = new ArrayList();
        for (Object obj : entries) {
            a.add(((FolderEntry) obj).folder);
        }
        return a;
    }

    private void loadFolders() {
        ArrayList a = new ArrayList();
        SharedFolders.loadFolders(a);
        rebuildEntries(a);
    }

    /////////////////
    // Public interface

    public void scrollToSelected(final ListView view) {
        if (selectedId != null) {
            int idx = indexOfId(selectedId);
            if (idx >= 0) {
                view.smoothScrollToPosition(idx);
            }
        }
    }

    /**
     * Return the shared folder object associated with the given id.
     *
     * @param id The folder id for which to retrieve information.
     */
    public SharedFolders.SharedFolder getFolderById(final String id) {
        Preconditions.checkNotNull(id);

        // A null id returns null once the precondition check has run.
        if (id != null) {
            FolderEntry ent = findEntryById(id);
            return ent != null ? ent.folder : null;
        }
        return null;
    }

    /**
     * Removes the shared folder with the given id from the list.
     */
    public void removeFolder(final String id) {
        if (id != null) {
            final int count = entries.size();
            // Removes only the first entry with this id. Breaking right after the removal keeps
            // the cached count and indices from going stale.
            for (int i = 0; i < count; i += 1) {
                FolderEntry ent = (FolderEntry) entries.get(i);
                if (ent.folder.id().equals(id)) {
                    entries.remove(i);
                    refresh();
                    break;
                }
            }
        }
    }

    /**
     * Adds a new shared folder associated with the directory located at
     * the file system path provided.
     */
    public void addFolder(final String path) {
        // A null path, e.g. from a cancelled chooser, adds nothing.
        if (path == null) {
            return;
        }

        File f = new File(path);
        // A path that is not a directory adds nothing. SharedFolder also requires the path to
        // start with "/" and not end with "/".
        Preconditions.checkTrue(f.isDirectory());
        if (f.isDirectory()) {
            // The name is the last path part, e.g. "/storage/emulated/0/Music" gives "Music". The
            // folder starts disabled.
            String nm = f.getName();
            SharedFolders.SharedFolder sf = new SharedFolders.SharedFolder
                    (path, nm, false);
            entries.add(new FolderEntry(sf, true));
            // The new folder is selected so its row is highlighted after the rebuild.
            selectedId = sf.id();
            refresh();
        }
    }

    /*
     * Persists current state of the shared folder list.
     */
    public void save() {
        // Writes to preferences first, so the manager's reload and the reload below both read the
        // new list. A failure here is not caught.
        SharedFolders.saveFolders(snapshotFolders());

        // Each later step logs its own failure so the next step still runs.
        try {
            MediaServerManager mgr = MediaServerManager.getInstance();
            Preconditions.checkTrue(mgr != null);
            mgr.reloadSettings();
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }

        try {
            // Reloads from storage so the list shows exactly what was saved.
            loadFolders();
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
    }

    /*
     * Returns id of the selected folder if any.
     */
    public String getSelectedId() {
        return selectedId;
    }

    public void release() {
    }

    /**
     * Updates the user visible name assigned to a folder.
     */
    public void renameFolder(
            final String id,
            final String newName) {
        if (id == null || newName == null) {
            return;
        }

        SharedFolders.SharedFolder f = getFolderById(id);
        if (f != null) {
            f.setName(newName);
            refresh();
        }
    }

    ///////////////
    // BaseAdapter overrides

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(final int pos) {
        return Integer.valueOf(pos);
    }

    @Override
    public long getItemId(final int pos) {
        return pos;
    }

    @Override
    public View getView(
            final int pos,
            final View oldView,
            final ViewGroup parent) {
        // Recycled rows are rebound every time, because they carry the previous position's state.
        FolderRowView view = null;
        if (oldView == null) {
            view = new FolderRowView(context, listener);
        } else {
            view = (FolderRowView) oldView;
        }

        FolderEntry ent = (FolderEntry) entries.get(pos);
        boolean selected = selectedId != null && ent.folder.id().equals
                (selectedId);
        view.bind(ent.folder, ent.header, selected);
        return view;
    }
}
