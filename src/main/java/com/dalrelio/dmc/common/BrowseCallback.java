/*
 * Receives the events of one container browse request and feeds them into its ContainerAdapter.
 * The start event goes to the view factory, and a delivered list replaces the adapter's items. The
 * finish event reports the status and then releases the request.
 */
package com.dalrelio.dmc.common;

import com.dalrelio.dmc.api.Callback;
import com.dalrelio.dmc.api.DataSource;
import com.dalrelio.dmc.api.EventChannel;
import com.dalrelio.debug.ErrorLogger;

import java.util.ArrayList;
import java.util.Iterator;

class BrowseCallback extends Callback
{

    final ContainerAdapter adapter;

    @Override
    public void handleStarted(EventChannel subscription)
    {
        adapter.factory.onLoadStarted();
    }

    @Override
    public void handleFinished(EventChannel subscription, int i)
    {
        try
        {
            // A status of 0 is treated as success, so only then is the fresh listing cached in the
            // navigation entry.
            if (i == 0)
            {
                adapter.saveItems(adapter.items);
            }
            adapter.factory.onResult(i);
        }
        catch (Exception exception)
        {
            ErrorLogger.logError(exception);
        }
        // Closing and clearing browseRequest runs even when reporting the result threw, which lets
        // loadItems and refresh start a new browse later.
        adapter.browseRequest.close();
        adapter.browseRequest = null;
    }

    @Override
    public void handleList(EventChannel subscription, ArrayList arraylist)
    {
        adapter.items.clear();
        DataSource datasource;
        for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); adapter.items.add(new MediaItemInfo(datasource, true)))
        {
            datasource = (DataSource)iterator.next();
        }

        adapter.notifyDataSetChanged();
    }

    BrowseCallback(ContainerAdapter containeradapter)
    {
        adapter = containeradapter;
    }
}
