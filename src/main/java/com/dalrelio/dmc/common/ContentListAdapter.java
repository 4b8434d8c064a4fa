package com.dalrelio.dmc.common;

import static com.dalrelio.debug.Preconditions.checkNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalrelio.imagecache.BitmapCache;
import com.dalrelio.dmc.api.Identity;
import com.dalrelio.dmc.api.ListenerRegistry;
import com.dalrelio.dmc.api.Tickable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * ContentListAdapter, as the name might imply is an adapter that takes what looks like a Map, and presents it as a list. By default, 
 * This adapter presents ALL items from the inner map, UNLESS the derived class
 * @see accepts() method has been overridden to filter the content
 * 
 *
 */
public class ContentListAdapter extends BaseAdapter implements Tickable {

	/** 
	 * ORDERED LIST of data items to display.  
	 * Built from ListenerRegistry contents on each update 
	 * UPDATED ONLY in reload method
	 */
	protected ArrayList items = new ArrayList<Identity>();

	private ListenerRegistry store;
	private RowBinder factory;

	/**
	 * Image cache updates reach the adapter through this listener. release removes it again.
	 */
	private final BitmapCache.UpdateListener observer = new AdapterRefreshListener(this); 
	
	public ContentListAdapter(ListenerRegistry store, RowBinder factory) {
		checkNotNull(store);
		checkNotNull(factory);

		this.store = store;
		this.factory = factory;

		// Registers with the image cache and the store, then loads, so the list is filled before
		// first use. release undoes both registrations.
		BitmapCache.getInstance().addListener(observer);
		this.store.register(this); 		
		reload();
	}
	
	/**
	 * Rebuilds items from the store's entries, keeping those accepts allows and sorting them with
	 * ItemTitleComparator.
	 */
	private void reload() { 
		items.clear();
		for (Map.Entry entry : (Set<Map.Entry>) store.getDevices().entrySet()) {
			if (accepts((Identity) entry.getValue())) {
				items.add((Identity) entry.getValue());
			}
		}
		Collections.sort(items, new ItemTitleComparator(this));
		super.notifyDataSetChanged();
	}
	
	protected boolean accepts(Identity entry) {
		return true;
	}	
	
	/**
	 * After release, store and factory are null, so getView or a further reload would fail. Call
	 * it last.
	 */
	public void release() {
		BitmapCache.getInstance().removeListener(observer);
		store.unregister(this);		
		store = null;
		factory = null;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Identity stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceRowView iconView = null;
		
		// Recycled rows are cast to DeviceRowView, so the factory must create that type.
		if (convertView == null) {
			iconView = factory.createView();
		} else {
			iconView = (DeviceRowView) convertView;
		}	

		factory.onBind(iconView, position, items.size());
		Identity identity = (Identity) items.get(position);
		iconView.setKey(identity.getId());
		iconView.setTitle(identity.getLabel());
		iconView.setSubtitle(identity.getDescription());
		iconView.bindItem(identity);
		
		return iconView;
	}

	/*
	 * Tickable interface
	 * @see com.dalrelio.dmc.api.Tickable#onDevicesChanged()
	 */
	@Override
	public void onDevicesChanged() {
		reload();
	}
}
