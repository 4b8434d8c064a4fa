/*
 * Forwards change and invalidation notices from the observed adapter to the wrapping
 * ServerAdapter, so the outer list redraws whenever the inner one changes.
 */
package com.dalrelio.dmc.servers;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver {

    final ServerAdapter adapter;
    
    AdapterObserver(ServerAdapter adapter) {
	super();
	this.adapter = adapter;
    }
    
    @Override
    public void onChanged() {
	adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
	adapter.notifyDataSetInvalidated();
    }
}
