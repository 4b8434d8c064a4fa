/*
 * Redraws a content list adapter whenever the bitmap cache reports an update, whichever key
 * changed.
 */
package com.dalrelio.dmc.common;

import com.dalrelio.imagecache.BitmapCache;

class AdapterRefreshListener
    implements BitmapCache.UpdateListener
{

    final ContentListAdapter adapter;

    @Override
    public void onUpdated(String s)
    {
        adapter.notifyDataSetChanged();
    }


    AdapterRefreshListener(ContentListAdapter contentlistadapter)
    {
        adapter = contentlistadapter;
    }
}
