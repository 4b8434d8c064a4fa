/*
 * Supplies list rows for one media server container, identified by the server UDN and container ID
 * stored in its navigation entry. loadItems reuses a listing cached in that entry if it is under
 * an hour old. Otherwise it opens a browse request on the server's session, and BrowseCallback
 * fills items, caches them on success and clears browseRequest. Scrolling asks the image cache for
 * thumbnails of visible rows, and the image callbacks update each MediaItemInfo and redraw the
 * list. A non-null browseRequest marks a browse in flight, and loadItems and refresh do nothing
 * while it is set.
 */
package com.dalrelio.dmc.common;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalrelio.dmc.DMCApplication;
import com.dalrelio.dmc.api.Callback;
import com.dalrelio.dmc.api.MediaSession;
import com.dalrelio.dmc.api.EventChannel;
import com.dalrelio.dmc.servers.ServerBrowser;
import com.dalrelio.imagecache.ImageCache;
import com.dalrelio.debug.Preconditions;

import java.util.ArrayList;
import java.util.Iterator;

public class ContainerAdapter extends BaseAdapter
    implements AbsListView.OnScrollListener, ImageCache.Callback
{

    /**
     * These are the attribute keys under which the listing and its save time in milliseconds are
     * stored on the NavEntry, so both live as long as that entry.
     */
    private static String ITEMS_CACHE_KEY = "dms_container_items";
    private static String ITEMS_TIME_KEY = "dms_container_items_time";
    /**
     * One instance serves every browse request this adapter opens; it writes back into items,
     * factory and browseRequest.
     */
    final Callback browseListener;
    private final String containerId;
    final ViewFactory factory;
    /**
     * Package-visible so BrowseCallback can clear and refill it in place; it holds MediaItemInfo
     * objects.
     */
    ArrayList items;
    private NavStack.NavEntry navEntry;
    private final String serverUdn;

    /**
     * Fails a precondition if the factory is null or if the entry lacks the server UDN or
     * container ID attribute. The nav entry itself is dereferenced without a check.
     */
    public ContainerAdapter(ViewFactory viewfactory, NavStack.NavEntry nav)
    {
        items = new ArrayList();
        browseRequest = null;
        browseListener = new BrowseCallback(this);
        Preconditions.checkNotNull(viewfactory);
        factory = viewfactory;
        navEntry = nav;
        serverUdn = nav.getStringAttribute(ServerBrowser.SERVER_UDN_KEY);
        Preconditions.checkNotNull(serverUdn);
        containerId = nav.getStringAttribute(ServerBrowser.CONTAINER_ID_KEY);
        Preconditions.checkNotNull(containerId);
    }

    /**
     * Requests each item's thumbnail at most once, because thumbnailRequested stays set; an item
     * without an album art URI is marked requested and never loaded. A true result from the cache
     * is stored as thumbnailLoaded and redraws the list at once; otherwise onImageLoaded or
     * onImageFailed update the item.
     */
    private void loadThumbnail(MediaItemInfo mediaiteminfo)
    {
        if (mediaiteminfo.thumbnailRequested)
        {
            return;
        }
        mediaiteminfo.thumbnailRequested = true;
        String s = mediaiteminfo.getAlbumArtUri();
        if (s != null)
        {
            mediaiteminfo.thumbnailLoaded = ImageCache.getInstance().loadImage(s, MediaItemView.getThumbnailSize(), 3, this, mediaiteminfo);
            if (mediaiteminfo.thumbnailLoaded)
            {
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Returns null when either attribute is missing or the listing is stale. For example, a
     * listing saved 4200000 ms ago exceeds 3600000, so both attributes are removed and null is
     * returned.
     */
    private ArrayList loadCachedItems()
    {
        Object savedTime = navEntry.getAttribute(ITEMS_TIME_KEY);
        Object savedItems = navEntry.getAttribute(ITEMS_CACHE_KEY);
        ArrayList arraylist;
        if (savedTime == null || savedItems == null)
        {
            arraylist = null;
        } else
        {
            // Cached listings older than one hour are discarded
            if (System.currentTimeMillis() - (Long)savedTime > 3600000L)
            {
                navEntry.removeAttribute(ITEMS_CACHE_KEY);
                navEntry.removeAttribute(ITEMS_TIME_KEY);
                arraylist = null;
            } else
            {
                Preconditions.checkTrue(savedItems instanceof ArrayList);
                arraylist = (ArrayList)savedItems;
            }
        }
        return arraylist;
    }

    /**
     * Stamps the current time next to the list. The list is stored by reference, and
     * BrowseCallback passes the live items list.
     */
    final void saveItems(ArrayList arraylist)
    {
        Preconditions.checkNotNull(arraylist);
        navEntry.setAttribute(ITEMS_TIME_KEY, new Long(System.currentTimeMillis()));
        navEntry.setAttribute(ITEMS_CACHE_KEY, arraylist);
    }

    @Override
    public int getCount()
    {
        int i;
        if (items != null)
        {
            i = items.size();
        } else
        {
            i = 0;
        }
        return i;
    }

    /**
     * Collects, in list order, the underlying nodes of the items whose isLocalOnly flag is set.
     */
    public ArrayList getCheckedItems()
    {
        ArrayList arraylist = new ArrayList();
        for (Iterator iterator = items.iterator(); iterator.hasNext();)
        {
            MediaItemInfo mediaiteminfo = (MediaItemInfo)iterator.next();
            if (mediaiteminfo.isLocalOnly())
            {
                arraylist.add(mediaiteminfo.getNode());
            }
        }

        return arraylist;
    }

    /**
     * Returns the position boxed rather than the row's data, so code that needs the MediaItemInfo
     * reads items directly.
     */
    @Override
    public Object getItem(int i)
    {
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    /**
     * Items with details use the item row type (2) and the rest use the container row type (1).
     * This must agree with the view classes getView creates, so recycled rows fit their items.
     */
    @Override
    public int getItemViewType(int i)
    {
        boolean flag = true;
        Preconditions.checkNotNull(items);
        MediaItemInfo mediaiteminfo = (MediaItemInfo)items.get(i);
        if (!mediaiteminfo.hasDetails())
        {
            flag = false;
        }
        if (flag)
        {
            return ItemRowView.VIEW_TYPE_ITEM;
        } else
        {
            return ItemRowView.VIEW_TYPE_CONTAINER;
        }
    }

    /**
     * Creates a MediaItemView for an item with details and an IconLabelView otherwise, and hands
     * each new row to the factory before binding it. A recycled row is reused as it is; the
     * precondition checks that a detail-less item got a row whose type is not the item type.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        MediaItemInfo mediaiteminfo = (MediaItemInfo)items.get(i);
        ItemRowView itemrowview;
        if (view == null)
        {
            if (mediaiteminfo.hasDetails())
            {
                itemrowview = new MediaItemView(factory.getContext());
            } else
            {
                itemrowview = new IconLabelView(factory.getContext());
            }
            factory.attachView(itemrowview);
        } else
        {
            itemrowview = (ItemRowView)view;
            boolean flag;
            if (!mediaiteminfo.hasDetails())
            {
                flag = true;
            } else
            {
                flag = false;
            }
            if (flag == (itemrowview.getViewType() != ItemRowView.VIEW_TYPE_ITEM))
            {
                Preconditions.checkTrue(true);
            } else
            {
                Preconditions.checkTrue(false);
            }
        }
        itemrowview.bind(mediaiteminfo);
        return itemrowview;
    }

    /**
     * Must exceed every value getItemViewType returns (1 and 2), because list views expect type
     * codes below this count.
     */
    @Override
    public int getViewTypeCount()
    {
        return 3;
    }

    /**
     * Ignored while a browse is in flight. A cached list replaces items directly. With no cache
     * and no session for the server UDN, nothing is loaded and the rows stay as they are.
     */
    public void loadItems()
    {
        if (browseRequest == null)
        {
            ArrayList arraylist = loadCachedItems();
            if (arraylist != null)
            {
                items = arraylist;
                notifyDataSetChanged();
            } else
            {
                MediaSession server = DMCApplication.getInstance().getDmcDevice().getProvider().getSession(serverUdn);
                if (server != null)
                {
                    browseRequest = server.newBrowseRequest();
                    browseRequest.browseChildren(containerId, browseListener);
                }
            }
        }
    }

    /**
     * Both image callbacks receive the MediaItemInfo passed as the last argument to loadImage, and
     * they redraw the list to show the outcome.
     */
    @Override
    public void onImageFailed(Object obj)
    {
        ((MediaItemInfo)obj).thumbnailLoaded = false;
        notifyDataSetChanged();
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, Object obj)
    {
        ((MediaItemInfo) obj).thumbnailLoaded = true;
        ((MediaItemInfo) obj).thumbnail = bitmap;
        notifyDataSetChanged();
    }

    /**
     * Visits only positions that are both visible and inside items. For example, first 8 with 5
     * visible and 10 items touches positions 8 and 9 only.
     */
    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        for (int position = firstVisibleItem; position < getCount() && position < firstVisibleItem + visibleItemCount; position++)
        {
            loadThumbnail((MediaItemInfo)items.get(position));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
    }

    /**
     * Clears the rows and both cache attributes before calling loadItems, so the listing is
     * fetched from the server again; does nothing during an active browse.
     */
    public void refresh()
    {
        if (browseRequest == null)
        {
            items.clear();
            notifyDataSetChanged();
            navEntry.removeAttribute(ITEMS_CACHE_KEY);
            navEntry.removeAttribute(ITEMS_TIME_KEY);
            loadItems();
        }
    }

    /**
     * Closes and forgets any active request, which lets a later loadItems start a fresh browse,
     * then calls reset on every item.
     */
    public void stopBrowsing()
    {
        if (browseRequest != null)
        {
            browseRequest.close();
            browseRequest = null;
        }
        MediaItemInfo mediaiteminfo;
        for (Iterator iterator = items.iterator(); iterator.hasNext(); mediaiteminfo.reset())
        {
            mediaiteminfo = (MediaItemInfo)iterator.next();
        }

    }

    /**
     * Null when idle; set by loadItems and cleared by stopBrowsing or by BrowseCallback when the
     * browse finishes.
     */
    EventChannel browseRequest;
}
