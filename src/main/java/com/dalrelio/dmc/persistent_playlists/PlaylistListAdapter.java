/*
 * Adapter for the playlist list screen. It reads its rows from the PlaylistManager singleton and
 * tracks one selected playlist id. It registers itself as a manager listener in its constructor,
 * so unregister must be called to detach it. Data changes refresh the list, and drag callbacks
 * select the dragged playlist and move it as the drag passes other rows. Rows are highlighted only
 * in selection mode, and only for the playlist whose id matches selectedId.
 */
package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrelio.dmc.views.DragListener;

public class PlaylistListAdapter extends BaseAdapter implements PlaylistListener, DragListener
{
    /**
     * When false, getView draws every row unhighlighted whatever selectedId holds.
     */
    boolean selectionMode = false;

    String selectedId = null;
    final Context context;

    @Override
    public void onDataChanged()
    {
        notifyDataSetChanged();
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void onDragMove(int index)
    {
        // Reorders only when the row under the drag is a different playlist from the one being
        // dragged, so hovering over its own position does nothing.
        Playlist playlist = PlaylistManager.getInstance().getPlaylistAt(index);
        if (!playlist.getID().equals(selectedId))
            PlaylistManager.getInstance().movePlaylist(selectedId, index);
    }

    @Override
    public void onDragStart(int index)
    {
        // The dragged playlist becomes the selection, and the refresh shows it highlighted in
        // selection mode.
        Playlist playlist = PlaylistManager.getInstance().getPlaylistAt(index);
        this.selectedId = playlist.getID();
        notifyDataSetChanged();
    }

    @Override
    public void onPlaylistChanged(String playlistId)
    {
    }

    public void setSelectedId(String selectedId)
    {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public String getSelectedId()
    {
        return this.selectedId;
    }

    public void setSelectionMode(boolean newSelectionMode)
    {
        this.selectionMode = newSelectionMode;

        PlaylistManager playlistManager = PlaylistManager.getInstance();

        // Entering or leaving the mode resets the selection to the first playlist. With no
        // playlists, the previous selectedId is kept.
        if (playlistManager.getCount() > 0) {
            this.selectedId = playlistManager.getPlaylistAt(0).getID();
        }

        notifyDataSetChanged();
    }

    public void unregister()
    {
        PlaylistManager.getInstance().removeListener(this);
    }

    public PlaylistListAdapter(Context context) {
        PlaylistManager.getInstance().addListener(this);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PlaylistManager.getInstance().getCount();
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New rows are created only when there is nothing to recycle; recycled rows are rebound in
        // full below.
        if (convertView == null) {
            convertView = new SelectablePlaylistRowView(this.context);
        }

        PlaylistManager playManager = PlaylistManager.getInstance();
        Playlist listItem = playManager.getPlaylistAt(position);
        ((SelectablePlaylistRowView)convertView).setText(listItem.getName());

        if (selectionMode) {
            boolean itemSelected = false;

            if (selectedId != null)
            {
                itemSelected = listItem.getID().equals(selectedId);
            }

            ((SelectablePlaylistRowView)convertView).setHighlighted(itemSelected);
        } else {
            ((SelectablePlaylistRowView)convertView).setHighlighted(false);
        }

        return convertView;
    }
}
