/*
 * Feeds the player-choice list: a fixed run of rows built once in the constructor, followed by
 * rows from a delegate adapter styled by CellStyler. Positions below items.size() map to the fixed
 * rows, and the rest are shifted down by that size and passed to the delegate, whose changes reach
 * this adapter's observers through AdapterObserver. bindItem fills the header and enables the
 * action rows once metadata is known, and releaseResources empties everything.
 */
package com.dalrelio.dmc.servers;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.common.BuildFlags;
import com.dalrelio.dmc.common.ContentListAdapter;
import com.dalrelio.dmc.common.OtherItemsAdapter;
import com.dalrelio.dmc.common.RowBinder;
import com.dalrelio.dmc.persistent_playlists.PlaylistManager;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.ListenerRegistry;
import com.dalrelio.dmc.api.Connection;
import com.dalrelio.debug.Preconditions;

import java.util.ArrayList;

public class ServerAdapter extends BaseAdapter {

    final Context context;
    /**
     * Fixed rows in display order; getItemViewType, getView and isEnabled cast each element to
     * ListRow.
     */
    private final ArrayList items = new ArrayList();
    private final RowBinder cellFactory = new CellStyler(this);
    private ContentListAdapter delegate;
    private final DataSetObserver dataObserver = new AdapterObserver(this);
    /**
     * Kept so bindItem can update these rows; the two playlist rows stay null when they are not
     * added.
     */
    private MediaItemRow headerRow;
	private ExternalPlayerRow externalPlayerRow;
	private NewPlaylistItemView playlistTopRow;
	private PlaylistAddItemView playlistBottomRow;
    
    public ServerAdapter(Context context, ListenerRegistry registry, boolean includePlaylistEditOptions) {
	super();
	Preconditions.checkNotNull(context);
	Preconditions.checkNotNull(registry);
	this.context = context;
	// Registering the observer makes each delegate update refresh this whole list.
	delegate = new OtherItemsAdapter(cellFactory);
	delegate.registerDataSetObserver(dataObserver);
	// header
	headerRow = new MediaItemRow(this.context);
	items.add(headerRow);
	items.add(new SpacerRow(context));
	// renderer/3rd party
	Connection ownRenderer = DMCApplication.getInstance().getDmcDevice().getProvider().openPlayer(DMCApplication.getInstance().getUdn());
	if(ownRenderer != null) {
	    RendererItemView v = new RendererItemView(this.context, ownRenderer);
	    v.setBackgroundResource(R.drawable.back1_cell_top);
	    items.add(v);
	}
	externalPlayerRow = new ExternalPlayerRow(this.context);
	if (ownRenderer != null) {
		externalPlayerRow.setBackgroundResource(R.drawable.back1_cell_bottom);	
	} else {
		externalPlayerRow.setBackgroundResource(R.drawable.back1_cell_single);
	}
	items.add(externalPlayerRow);
	items.add(new SpacerRow(context));    	
	// Playlist rows need a premium build and the caller's permission. With no selected playlist
	// only the new-playlist row is added; otherwise an add row follows it. With everything
	// present, items holds 8 rows: header, spacer, own player, external, spacer, two playlist
	// rows, spacer.
	if (BuildFlags.getInstance().isPremium() && includePlaylistEditOptions) {
		String id = PlaylistManager.getInstance().getSelectedId();
		if (id == null) {
			playlistTopRow = new NewPlaylistItemView(this.context);
			playlistTopRow.setBackgroundResource(R.drawable.back1_cell_single);	
			items.add(playlistTopRow);
		} else {
			playlistTopRow = new NewPlaylistItemView(this.context);
			playlistTopRow.setBackgroundResource(R.drawable.back1_cell_top);	
			items.add(playlistTopRow);
			playlistBottomRow = new PlaylistAddItemView(this.context);
			playlistBottomRow.setBackgroundResource(R.drawable.back1_cell_bottom);	
			items.add(playlistBottomRow);
		}
		items.add(new SpacerRow(context));    	
	} 
    }
    
    public void bindItem(DataSource node) {
	Preconditions.checkNotNull(node);
	// Highlighting makes these rows selectable, and notifyDataSetChanged lets the list redraw them
	// with their new state.
	headerRow.bind(node);
	if(externalPlayerRow != null) {
		externalPlayerRow.setHighlighted(true);
	}
	if(playlistTopRow != null) {
		playlistTopRow.setHighlighted(true);
	}
	if(playlistBottomRow != null) {
		playlistBottomRow.setHighlighted(true);
	}
	notifyDataSetChanged();
    }
    
    @Override
    public boolean areAllItemsEnabled() {
	// Returning false makes the list ask isEnabled for each position, which is how spacers and
	// dimmed rows become untappable.
	return false;
    }

    public void releaseResources() {
	// Call at most once, since it leaves delegate null; afterwards getCount returns 0 because
	// items is empty and the delegate is gone.
	items.clear();
	delegate.unregisterDataSetObserver(dataObserver);
	delegate.release();
	delegate = null;
    }

    @Override
    public int getCount() {
	// Example: 8 fixed rows and 3 delegate rows give 11.
	return delegate == null ? items.size() : items.size() + delegate.getCount();
    }

    @Override
    public Object getItem(int position) {
	return position;
    }

    @Override
    public long getItemId(int position) {
	return position;
    }
    
    @Override
    public int getItemViewType(int position) {
	// Every delegate row reports the placeholder type, so the list recycles delegate views only
	// among themselves.
	return position < items.size() ? ((ListRow) items.get(position)).getViewType() : ListRow.VIEW_TYPE_PLACEHOLDER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
	// Fixed rows return their one view and ignore convertView; delegate rows get a shifted
	// position, so position 9 with 8 fixed rows becomes delegate row 1.
	return position < items.size() ? ((ListRow) items.get(position)).getView() : delegate.getView(position
		- items.size(), convertView, viewGroup);
    }

    @Override
    public int getViewTypeCount() {
	return ListRow.VIEW_TYPE_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
	// Delegate rows are always tappable; fixed rows decide for themselves.
	return position < items.size() ? ((ListRow) items.get(position)).isSelectable() : true;
    }
}
