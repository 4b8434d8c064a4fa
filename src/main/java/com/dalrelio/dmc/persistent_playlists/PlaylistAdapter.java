package com.dalrelio.dmc.persistent_playlists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.UpnpDeviceHost;
import com.dalrelio.dmc.api.ListenerRegistry;
import com.dalrelio.dmc.api.Provider;
import com.dalrelio.dmc.views.DragListener;

/**
 * The items of one playlist. Items whose server is not on the network are shown dimmed;
 * in edit mode the selected item is highlighted and items can be dragged to a new place.
 */
public class PlaylistAdapter extends BaseAdapter implements PlaylistListener, DragListener
{
    final Context context;
    final String playlistId;
    boolean selectionMode = false;
    String selectedId = null;

    /**
     * Redraws the rows when servers appear or leave, because dimming depends on them.
     */
    private final PlaylistAdapterObserver serverObserver = new PlaylistAdapterObserver(this);
    private ListenerRegistry serverRegistry = null;

    public PlaylistAdapter(Context context, String playlistId)
    {
        this.context = context;
        this.playlistId = playlistId;
        PlaylistManager.getInstance().addListener(this);

        // redraw when servers come and go
        Provider provider = getProvider();
        // Without a host or provider there is no server registry, and dimming is not redrawn when
        // servers change.
        if (provider != null) {
            serverRegistry = provider.getServerCache();
            serverRegistry.register(serverObserver);
        }
    }

    public void unregister()
    {
        PlaylistManager.getInstance().removeListener(this);
        if (serverRegistry != null) {
            serverRegistry.unregister(serverObserver);
            serverRegistry = null;
        }
    }

    Playlist getPlaylist()
    {
        return PlaylistManager.getInstance().getPlaylist(playlistId);
    }

    private static Provider getProvider()
    {
        UpnpDeviceHost host = DMCApplication.getInstance().getDmcDevice();
        return host != null ? host.getProvider() : null;
    }

    static boolean isServerAvailable(PlaylistItem item)
    {
        Provider provider = getProvider();
        // A server counts as available when the provider holds a session for the item's server
        // UDN.
        return provider != null && provider.getSession(item.getServerUdn()) != null;
    }

    public String getSelectedId()
    {
        return selectedId;
    }

    public void setSelectedId(String selectedId)
    {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean newSelectionMode)
    {
        this.selectionMode = newSelectionMode;
        Playlist playlist = getPlaylist();
        // Switching the mode either way selects the first item. An empty playlist keeps the old
        // selectedId.
        if (playlist != null && playlist.getCount() > 0) {
            this.selectedId = playlist.getItemAt(0).getId();
        }
        notifyDataSetChanged();
    }

    @Override
    public void onDataChanged()
    {
        notifyDataSetChanged();
    }

    @Override
    public void onPlaylistChanged(String changedId)
    {
        // Only changes to this playlist need a redraw.
        if (playlistId.equals(changedId)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDragStart(int index)
    {
        Playlist playlist = getPlaylist();
        if (playlist != null) {
            // Starting a drag selects the item under it.
            this.selectedId = playlist.getItemAt(index).getId();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDragMove(int index)
    {
        Playlist playlist = getPlaylist();
        if (playlist != null && selectedId != null) {
            // The selected item moves only when the drag reaches a different item. selectedId
            // keeps following it.
            if (!playlist.getItemAt(index).getId().equals(selectedId))
                playlist.moveItem(selectedId, index);
        }
    }

    @Override
    public void onDragEnd()
    {
    }

    @Override
    public int getCount()
    {
        Playlist playlist = getPlaylist();
        return playlist != null ? playlist.getCount() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position, not the item.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PlaylistItemRowView row;
        if (convertView == null)
            row = new PlaylistItemRowView(context);
        else
            row = (PlaylistItemRowView)convertView;

        // getCount is 0 without a playlist, so getView is only reached while the playlist exists.
        PlaylistItem item = getPlaylist().getItemAt(position);
        // The selected item in edit mode is highlighted even if its server is gone.
        if (selectionMode && item.getId().equals(selectedId))
            row.bindEditing(item);
        else if (isServerAvailable(item))
            row.bindNormal(item);
        else
            row.bindDimmed(item);
        return row;
    }
}
