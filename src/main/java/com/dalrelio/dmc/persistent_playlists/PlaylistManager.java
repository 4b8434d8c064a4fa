package com.dalrelio.dmc.persistent_playlists;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.debug.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * The list of persistent playlists, in the order the user gave them.
 * Loaded from PlaylistStorage on first use; changes are written back by a PlaylistSaver.
 */
public class PlaylistManager
{
    /**
     * Handed to every playlist: a playlist calls it when its name or items change.
     */
    public static class ItemChangeNotifier
    {
        /**
         * The manager whose listeners hear about each change.
         */
        final PlaylistManager owner;

        ItemChangeNotifier(PlaylistManager owner)
        {
            this.owner = owner;
        }

        public void notifyChanged(String playlistId)
        {
            owner.firePlaylistChanged(playlistId);
        }
    }

    private static PlaylistManager instance = null;

    private final ArrayList playlists = new ArrayList();
    private final ArrayList listeners = new ArrayList();
    private final ItemChangeNotifier notifier = new ItemChangeNotifier(this);
    private String selectedId = null;
    private PlaylistSaver saver = null;

    /**
     * Created and loaded on the first call; every later call returns that same instance.
     */
    public static PlaylistManager getInstance()
    {
        if (instance == null) {
            instance = new PlaylistManager();
            instance.load();
        }
        return instance;
    }

    private PlaylistManager()
    {
    }

    /**
     * Files that can't be read are skipped. When two files carry the same id, the first one listed
     * wins. Playlists come first in table of contents order, then come the files it doesn't name,
     * in listing order. Ids in the table of contents that match no file are ignored.
     */
    private void load()
    {
        try {
            // every playlist file in the directory
            ArrayList files = PlaylistStorage.listPlaylistFiles();
            ArrayList loaded = new ArrayList();
            HashMap byId = new HashMap();
            for (int i = 0; i < files.size(); i++) {
                Playlist playlist = PlaylistStorage.loadPlaylist((File)files.get(i));
                if (playlist != null && !byId.containsKey(playlist.getID())) {
                    loaded.add(playlist);
                    byId.put(playlist.getID(), playlist);
                }
            }

            // the order of the table of contents first
            ArrayList ids = new ArrayList();
            // If the table of contents can't be read, the files keep their listing order.
            try {
                ids = PlaylistStorage.loadPlaylistIds();
            } catch (Exception ex) {
                ErrorLogger.logWarning(ex);
            }
            for (int i = 0; i < ids.size(); i++) {
                // remove() means an id listed twice in the table of contents adds its playlist
                // only once.
                Playlist playlist = (Playlist)byId.remove(ids.get(i));
                if (playlist != null) {
                    playlists.add(playlist);
                }
            }

            // then the files the table of contents does not name
            for (int i = 0; i < loaded.size(); i++) {
                Playlist playlist = (Playlist)loaded.get(i);
                // Anything still in byId was not named by the table of contents.
                if (byId.containsKey(playlist.getID())) {
                    playlists.add(playlist);
                }
            }
        } catch (Exception ex) {
            // Any other failure keeps the playlists added so far.
            ErrorLogger.logError(ex);
        }

        for (int i = 0; i < playlists.size(); i++) {
            ((Playlist)playlists.get(i)).setListener(notifier);
        }
        // The first playlist starts out selected. With no playlists, nothing is selected.
        if (playlists.size() > 0) {
            selectedId = ((Playlist)playlists.get(0)).getID();
        }

        // The saver is registered after loading, so it hears only later changes.
        saver = new PlaylistSaver();
        addListener(saver.getListener());
    }

    /**
     * Returns -1 when no playlist has this id, including a null id.
     */
    private int indexOf(String playlistId)
    {
        for (int i = 0; i < playlists.size(); i++) {
            if (((Playlist)playlists.get(i)).getID().equals(playlistId)) {
                return i;
            }
        }
        return -1;
    }

    void fireDataChanged()
    {
        // The loop runs over a copy, so a listener may add or remove listeners from inside its
        // callback.
        ArrayList copy = new ArrayList(listeners);
        for (int i = 0; i < copy.size(); i++) {
            ((PlaylistListener)copy.get(i)).onDataChanged();
        }
    }

    void firePlaylistChanged(String playlistId)
    {
        ArrayList copy = new ArrayList(listeners);
        for (int i = 0; i < copy.size(); i++) {
            ((PlaylistListener)copy.get(i)).onPlaylistChanged(playlistId);
        }
    }

    public void addListener(PlaylistListener listener)
    {
        Preconditions.checkNotNull(listener);
        // Adding the same listener twice still registers it only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaylistListener listener)
    {
        listeners.remove(listener);
    }

    public int getCount()
    {
        return playlists.size();
    }

    public Playlist getPlaylistAt(int index)
    {
        return (Playlist)playlists.get(index);
    }

    public Playlist getPlaylist(String playlistId)
    {
        int i = indexOf(playlistId);
        return i >= 0 ? (Playlist)playlists.get(i) : null;
    }

    /**
     * Creates an empty playlist at the end of the list and returns its id.
     */
    public String createPlaylist(String name)
    {
        Preconditions.checkNotNull(name);
        String playlistId = UUID.randomUUID().toString();
        Playlist playlist = new Playlist(playlistId, name);
        playlist.setListener(notifier);
        playlists.add(playlist);
        if (selectedId == null) {
            selectedId = playlistId;
        }
        // The playlist is already in the list when listeners hear of it.
        firePlaylistChanged(playlistId);
        fireDataChanged();
        return playlistId;
    }

    public void renamePlaylist(String playlistId, String name)
    {
        Playlist playlist = getPlaylist(playlistId);
        if (playlist != null) {
            playlist.setName(name);
            // An unknown id changes nothing and fires nothing.
            fireDataChanged();
        }
    }

    /**
     * Removes a playlist; returns the index it had, or -1 when there is no such playlist.
     */
    public int removePlaylist(String playlistId)
    {
        int i = indexOf(playlistId);
        if (i >= 0) {
            Playlist playlist = (Playlist)playlists.remove(i);
            // The removed playlist stops reporting through this manager.
            playlist.setListener(null);
            // The selection falls back to the first remaining playlist, or to null when the list
            // is empty.
            if (playlistId.equals(selectedId)) {
                selectedId = playlists.size() > 0 ? ((Playlist)playlists.get(0)).getID() : null;
            }
            // Listeners that look up this id now get null from getPlaylist.
            firePlaylistChanged(playlistId);
            fireDataChanged();
        }
        return i;
    }

    public void movePlaylist(String playlistId, int index)
    {
        int i = indexOf(playlistId);
        // The index counts positions in the list after the removal. For example, moving the first
        // of 3 playlists to index 2 makes it the last. An out-of-range index moves nothing.
        if (i >= 0 && index >= 0 && index < playlists.size()) {
            Playlist playlist = (Playlist)playlists.remove(i);
            playlists.add(index, playlist);
            fireDataChanged();
        }
    }

    /**
     * The playlist that "Add to" puts items into.
     */
    public String getSelectedId()
    {
        return selectedId;
    }

    /**
     * The id is not checked against the list.
     */
    public void setSelectedId(String playlistId)
    {
        selectedId = playlistId;
    }
}
