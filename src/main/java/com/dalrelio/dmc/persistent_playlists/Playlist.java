/*
 * Keeps a named playlist's items both in display order and by id, and reports each change to one
 * optional ItemChangeNotifier, passing the playlist id. Every mutator (add, move, remove, rename
 * item, rename playlist) ends by notifying. Item lookup by position uses the list, and lookup by
 * id uses the map. Moving and removing find the position by a linear scan of the list.
 */
package com.dalrelio.dmc.persistent_playlists;

import com.dalrelio.debug.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;

public class Playlist implements com.dalrelio.dmc.playback2.Playlist {
    private final String id;
    private String name;
    /**
     * Maps item id to item for getItemById; addItem and removeItem keep it in step with items.
     */
    private final HashMap itemsById = new HashMap();
    private final ArrayList items = new ArrayList();
    /**
     * Incremented before use, so the first added item gets session id "2", the next "3", and so
     * on.
     */
    private int itemCounter = 1;
    private PlaylistManager.ItemChangeNotifier listener;

    public Playlist(String id, String name) {
        Preconditions.checkNotNull(id);
        Preconditions.checkNotNull(name);
        this.id = id;
        this.name = name;
        listener = null;
    }

    /**
     * Linear scan comparing ids; returns the first matching index, or -1 when none matches.
     */
    private int indexOfId(String itemId) {
        Preconditions.checkNotNull(itemId);
        int i;
        for (i = 0; i < items.size(); i++) {
            if (((PlaylistItem) items.get(i)).getId().equals(itemId)) {
                return i;
            }
        }
        return -1;
    }
    private void notifyListener() {
        if (listener != null) {
            listener.notifyChanged(id);
        }
    }
    public void addItem(PlaylistItem item) {
        // Items whose object id starts with "yt-ark" are rejected by the precondition.
        Preconditions.checkTrue(!item.getObjectId().startsWith("yt-ark"));
        itemCounter += 1;
        item.setSessionId(String.valueOf(itemCounter));
        itemsById.put(item.getId(), item);
        items.add(item);
        this.notifyListener();
    }
    @Override
    public int getCount() {
        return this.items.size();
    }
    public String getID() {
        return this.id;
    }
    @Override
    public Item getItem(int index) {
        return (Item)this.items.get(index);
    }
    public PlaylistItem getItemAt(int index) {
        return (PlaylistItem)this.items.get(index);
    }
    public PlaylistItem getItemById(String itemId) {
        return (PlaylistItem)itemsById.get(itemId);
    }
    public String getName() {
        return this.name;
    }
    /**
     * The position is an index in the list after removal. For example, with [A,B,C], moving A to 2
     * gives [B,C] then [B,C,A]. An unknown id changes nothing and sends no notification.
     */
    public void moveItem(String itemId, int position) {
        Preconditions.checkNotNull(itemId);
        int i = indexOfId(itemId);
        if (i >= 0) {
            PlaylistItem item = (PlaylistItem)this.items.remove(i);
            this.items.add(position, item);
            notifyListener();
        }
    }
    /**
     * Returns the index the item held, or -1 if it was absent, in which case nothing is notified.
     */
    public int removeItem(String itemId) {
        Preconditions.checkNotNull(itemId);
        int i = indexOfId(itemId);
        if (i >= 0) {
            itemsById.remove(itemId);
            items.remove(i);
            notifyListener();
        }
        return i;
    }
    public void renameItem(String itemId, String newName) {
        PlaylistItem playlistItem = (PlaylistItem)itemsById.get(itemId);
        if (playlistItem != null)
            playlistItem.setTitle(newName);
        // Notifies even when no item has that id.
        notifyListener();
    }
    /**
     * Only one listener is kept; a new call replaces the old one, and null stops notifications.
     */
    public void setListener(PlaylistManager.ItemChangeNotifier notifier) {
        listener = notifier;
    }
    public void setName(String newName) {
        Preconditions.checkNotNull(newName);
        name = newName;
        notifyListener();
    }
}
