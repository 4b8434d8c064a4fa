/*
 * Footer cell at the end of the channel grid; it shows only a fixed channel-search icon and binds
 * to a footer item without reading any data from it.
 */
package com.dalrelio.dmc.youtube;

import android.content.Context;
import android.widget.ImageView;

import com.dalrelio.arkmc.resources.R;
import com.dalrelio.debug.Preconditions;

public class SearchRowView extends BaseRowView
{
    ChannelListAdapter.ListItem item;
    
    public SearchRowView(Context context)
    {
        super(context);
        
        ImageView iv = new ImageView(context);
        iv.setAdjustViewBounds(true);
        iv.setImageResource(R.drawable.raw_icon_youtube_search_channels);
        addView(iv, new LayoutParams(ICON_SIZE,ICON_SIZE));
    }

    @Override
    public void bind(ChannelListAdapter.ListItem item_)
    {
        // Stores the item first, then asserts that it is a footer, so a channel item still gets
        // stored before the check trips.
        item = item_;
        Preconditions.checkTrue(item.getViewType() == getViewType());
    }
    
    @Override
    public ChannelListAdapter.ListItem getItem()
    {
        return item;
    }

    @Override
    public int getViewType()
    {
        return ChannelListAdapter.ListItem.TYPE_FOOTER;
    }

}
