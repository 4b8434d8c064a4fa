/*
 * Backs the channel grid: a list of channel rows followed by one footer row, filled asynchronously
 * from a browse of container "yt-0" on the media server whose id MediaServerManager supplies.
 * startLoad opens a browse request whose ChannelLoadListener replaces the items and clears
 * pendingLoad when done; stopLoad closes it early. As the grid scrolls, onScroll asks ImageCache
 * for thumbnails of visible channel rows, and the cache calls back onImageLoaded or onImageFailed
 * with the MediaItemInfo as context, each triggering a redraw.
 */
package com.dalrelio.dmc.youtube;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalrelio.debug.Preconditions;
import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.MediaServerManager;
import com.dalrelio.dmc.api.Callback;
import com.dalrelio.dmc.api.MediaSession;
import com.dalrelio.dmc.api.EventChannel;
import com.dalrelio.dmc.common.MediaItemInfo;
import com.dalrelio.imagecache.ImageCache;

import java.util.ArrayList;

public class ChannelListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, ImageCache.Callback
{

    /**
     * Row model; getViewType picks the cell class in getView and must stay below getViewTypeCount.
     */
    public abstract static class ListItem
    {
        static final int TYPE_CHANNEL = 0;
        static final int TYPE_FOOTER = 1;
        static final int TYPE_EXTRA = 2;
        
        public abstract int getViewType();
    }
    
    public static class ChannelItem extends ListItem
    {
        public MediaItemInfo channel;
        
        public ChannelItem(MediaItemInfo channel_)
        {
            channel = channel_;
        }
        
        public void setChannel(MediaItemInfo channel)
        {
            this.channel = channel;
        }

        @Override
        public int getViewType()
        {
            return TYPE_CHANNEL;
        }

    }
    
    public static class FooterItem extends ListItem
    {
        @Override
        public int getViewType()
        {
            return TYPE_FOOTER;
        }
    }

    /**
     * Package-visible so ChannelLoadListener can report load events to the host and rewrite items
     * directly.
     */
    AdapterHost host;
    ArrayList items = new ArrayList();
    private String serverUdn = null;
    private String containerId  = null;
    
    /**
     * Non-null while a browse is in flight; this is what makes startLoad a no-op during a load.
     */
    EventChannel pendingLoad = null;
    final Callback loadCallback;
    
    public ChannelListAdapter(AdapterHost host_)
   {
        // The listener keeps a reference to this adapter, so it is created once and reused for
        // every load.
        loadCallback = new ChannelLoadListener(this);
        
        Preconditions.checkNotNull(host_);
        host = host_;
        
        this.serverUdn = MediaServerManager.getUuid();
        this.containerId  = "yt-0";
        Preconditions.checkNotNull(this.serverUdn);
    }
    
    /**
     * The thumbnailRequested flag means each item is asked for at most once, even when it scrolls
     * into view repeatedly. A true result from loadImage means the image is already usable, so the
     * grid is redrawn now; otherwise the result arrives later through onImageLoaded or
     * onImageFailed with the item as context. An item with no album-art URI is marked requested
     * and never loaded.
     */
    private void loadThumbnail(MediaItemInfo item)
    {
        if(!item.thumbnailRequested)
        {
            item.thumbnailRequested = true;
            String uri = item.getAlbumArtUri();
            if(uri != null)
            {
                item.thumbnailLoaded = ImageCache.getInstance().loadImage(uri, ChannelRowView.getIconSize(), ImageCache.STORAGE_TEMP, this, item);
                if(item.thumbnailLoaded)
                {
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        ListItem item = (ListItem)items.get(position);
        return item.getViewType();
    }

    @Override
    public int getViewTypeCount()
    {
        // Two cell types in use: channel (0) and footer (1).
        return 2;
    }

    /**
     * Bounds-checked lookup: any position outside 0..size-1 yields null instead of throwing.
     */
    public ListItem getItemAt(int position)
    {
        ListItem item = null;
        if(position >= 0 && position < this.items.size())
        {
            item = (ListItem)items.get(position);
        }
        return item;
    }
    
    @Override
    public View getView(int position, View old, ViewGroup parent)
    {
        ListItem item = (ListItem)items.get(position);
        int viewType = item.getViewType();
        
        BaseRowView view = null;
        // A recycled cell is rebound only when its type matches the row; a footer cell offered for
        // a channel row is discarded and a new cell built.
        if(old != null)
        {
            view = (BaseRowView)old;
            if(view.getViewType() == viewType)
            {
                view.bind(item);
                return view;
            }
        }

        view = null;
        switch(viewType)
        {
        case ListItem.TYPE_CHANNEL:
            view = new ChannelRowView(host.getContext());
            break;
            
        case ListItem.TYPE_FOOTER:
            view = new SearchRowView(host.getContext());
            break;
            
        default:
            Preconditions.checkTrue(false);
        }
        
        view.applyDefaults();
        view.bind(item);
        
        return view;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        for(int i=firstVisibleItem; i < getCount() && i < firstVisibleItem + visibleItemCount; i++)
        {
            ListItem item = (ListItem)items.get(i);
            if(item.getViewType() == ListItem.TYPE_CHANNEL)
            {
                loadThumbnail(((ChannelItem)item).channel);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, Object context)
    {
        MediaItemInfo info = (MediaItemInfo)context;
        
        info.thumbnailLoaded = true;
        info.thumbnail = bitmap;
        notifyDataSetChanged();
    }

    /**
     * Does nothing while a load is pending or when the provider has no session for the server;
     * pendingLoad then stays null, so a later call retries.
     */
    public void startLoad()
    {
        if(pendingLoad == null)
        {
            MediaSession session = DMCApplication.getInstance().getDmcDevice().getProvider().getSession(serverUdn);
            if(session != null)
            {
                pendingLoad = session.newBrowseRequest();
                
                pendingLoad.browseChildren(containerId, loadCallback);
            }
        }
    }
    
    @Override
    public void onImageFailed(Object context)
    {
        MediaItemInfo info = (MediaItemInfo)context;
        
        info.thumbnailLoaded = false;
        notifyDataSetChanged();
    }

    /**
     * Closing the request and clearing pendingLoad lets the next startLoad begin a fresh browse.
     */
    public void stopLoad()
    {
        if(pendingLoad != null)
        {
            pendingLoad.close();
            pendingLoad = null;
        }
    }
}
