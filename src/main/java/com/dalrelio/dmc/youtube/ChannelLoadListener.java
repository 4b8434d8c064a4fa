/*
 * Receives browse events for a ChannelListAdapter and writes results straight into its
 * package-visible state: start and finish are forwarded to the adapter's host, and each list event
 * replaces all rows. On finish it closes and clears the adapter's pending request so startLoad can
 * run again.
 */
package com.dalrelio.dmc.youtube;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.api.Callback;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.EventChannel;
import com.dalrelio.dmc.common.MediaItemInfo;

import java.util.ArrayList;

class ChannelLoadListener extends Callback
{
    final ChannelListAdapter adapter;
    
    ChannelLoadListener(ChannelListAdapter adapter_)
    {
        adapter = adapter_;
    }


    @Override
    public void handleStarted(EventChannel sender)
    {
        adapter.host.onLoadStarted();
    }


    @Override
    public void handleFinished(EventChannel sender, int resultCode)
    {
        // Host errors are logged rather than thrown so the request below is still closed and
        // cleared.
        try
        {
            adapter.host.onLoadFinished(resultCode);
        }
        catch(Exception ex)
        {
            ErrorLogger.logError(ex);
        }
        
        adapter.pendingLoad.close();
        adapter.pendingLoad = null;
    }


    @Override
    public void handleList(EventChannel sender, ArrayList nodes)
    {
        // Each list event replaces the rows wholesale; 3 nodes yield 3 channel rows plus the
        // footer, 4 items in all.
        adapter.items.clear();
        for(DataSource node : (ArrayList<DataSource>)nodes)
        {
            adapter.items.add(new ChannelListAdapter.ChannelItem(new MediaItemInfo(node, true)));
        }
        adapter.items.add(new ChannelListAdapter.FooterItem());
        adapter.notifyDataSetChanged();
    }

}
