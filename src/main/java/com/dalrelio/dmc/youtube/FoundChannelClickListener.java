/*
 * On a click, reads the channel from the clicked row and loads the saved channel list. If no saved
 * user has the same name, ignoring case, the channel is appended, the list is saved and the media
 * server refreshed. The search screen then closes whether or not anything was added.
 */
package com.dalrelio.dmc.youtube;

import android.view.View;

import com.dalrelio.debug.ErrorLogger;
import com.dalrelio.dmc.MediaServerManager;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A click on a found channel adds it to the channels of the YouTube tab (ChannelStore), has the
 * own media server take the new list, and closes the search.
 */
class FoundChannelClickListener implements View.OnClickListener
{
    final YoutubeSearchResultsActivity activity;

    FoundChannelClickListener(YoutubeSearchResultsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // The cast assumes only SearchResultRowView rows get this listener; a row without a
            // channel ignores the click and leaves the screen open.
            SearchResultsAdapter.FoundChannel found = ((SearchResultRowView)v).getChannel();
            if (found == null)
            {
                return;
            }

            ArrayList elems = new ArrayList();
            // load fills the given list with the saved entries.
            ChannelStore.load(elems);

            boolean known = false;
            Iterator it = elems.iterator();
            while (it.hasNext())
            {
                ChannelStore.ChannelEntry e = (ChannelStore.ChannelEntry)it.next();
                // The match ignores case: a saved "Foo" and a found "foo" count as the same
                // channel.
                if (e.getUser().equalsIgnoreCase(found.getUser()))
                {
                    known = true;
                }
            }

            if (!known)
            {
                elems.add(new ChannelStore.ChannelEntry(found.getUser(), found.getTitle(), found.getThumbnailUri()));
                // Saving and refreshing happen only when something was added; a duplicate skips
                // both.
                ChannelStore.save(elems);
                MediaServerManager.refresh();
            }
            // Finish runs for known channels too, so tapping a duplicate still closes the search.
            activity.finish();
        }
        catch (Exception ex)
        {
            // An exception skips finish and leaves the screen open.
            ErrorLogger.logError(ex);
        }
    }
}
