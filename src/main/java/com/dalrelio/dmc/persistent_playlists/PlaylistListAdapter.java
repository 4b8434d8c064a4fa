package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrelio.dmc.views.DragListener;

public class PlaylistListAdapter extends BaseAdapter implements PlaylistListener, DragListener
{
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
        Playlist playlist = PlaylistManager.getInstance().getPlaylistAt(index);
        boolean bool = playlist.getID().equals(selectedId);
        if (!bool)
            PlaylistManager.getInstance().movePlaylist(selectedId, index);
    }

    @Override
    public void onDragStart(int index)
    {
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

        PlaylistManager centralPlaylistManager = PlaylistManager.getInstance();

        boolean setSelection = centralPlaylistManager.getCount() > 0;
        if (setSelection) {
            Playlist selectedPlaylist = centralPlaylistManager.getPlaylistAt(0);
            this.selectedId = selectedPlaylist.getID();
        }

        notifyDataSetChanged();
    }

    public void unregister()
    {
        PlaylistManager.getInstance().removeListener(this);
    }

    public PlaylistListAdapter(Context context1) {
        PlaylistManager playlistManager = PlaylistManager.getInstance();
        playlistManager.addListener(this);
        this.context = context1;
    }

    @Override
    public int getCount() {
        PlaylistManager playMan = PlaylistManager.getInstance();
        return playMan.getCount();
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
        if (convertView == null) {
            SelectablePlaylistRowView prowView = new SelectablePlaylistRowView(this.context);
            convertView = prowView;
        }
        convertView = (SelectablePlaylistRowView)convertView;

        Object playManager = PlaylistManager.getInstance();
        Playlist listItem = ((PlaylistManager)playManager).getPlaylistAt(position);
        String playlistName = listItem.getName();
        ((SelectablePlaylistRowView)convertView).setText(playlistName);

        if (selectionMode) {
            boolean itemSelected = false;

            if (selectedId != null)
            {
                playManager = PlaylistManager.getInstance();
                listItem = ((PlaylistManager)playManager).getPlaylistAt(position);
                itemSelected = listItem.getID().equals(selectedId);
            }

            ((SelectablePlaylistRowView)convertView).setHighlighted(itemSelected);
        } else {
            ((SelectablePlaylistRowView)convertView).setHighlighted(false);
        }

        return convertView;
    }
}
